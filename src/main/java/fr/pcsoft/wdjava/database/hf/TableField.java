package fr.pcsoft.wdjava.database.hf;

/**
 * Rubrique d'une table associée à un champ (database.hf.cache).
 */
public interface TableField
{
}
