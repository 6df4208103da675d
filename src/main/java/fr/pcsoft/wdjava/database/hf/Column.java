package fr.pcsoft.wdjava.database.hf;

/**
 * Rubrique d'un fichier HF : lue par son nom (PageInfo.getRubrique), associée à un champ (database.hf.cache).
 */
public interface Column
{
}
