package fr.pcsoft.wdjava.database.hf;

/**
 * Table (fichier ou requête) associée à un champ (database.hf.cache).
 */
public interface TableSource
{
}
