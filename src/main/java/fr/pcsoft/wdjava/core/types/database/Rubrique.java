/*
 * Exposes a single name getter for an element of an HF file or query.
 */
package fr.pcsoft.wdjava.core.types.database;

/**
 * Elément nommé d'un fichier ou d'une requête HF : rubrique, ou paramètre d'une requête.
 */
public interface Rubrique
{
	String getName();
}
