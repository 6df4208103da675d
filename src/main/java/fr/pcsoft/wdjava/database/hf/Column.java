package fr.pcsoft.wdjava.database.hf;

/**
 * Rubrique d'un fichier HF lue par son nom (PageInfo.getRubrique).
 */
public interface Column
{
}
