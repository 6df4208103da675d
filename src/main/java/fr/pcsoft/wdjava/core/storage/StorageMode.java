/*
 * Single-constant enum: MEMORY is the only storage mode a field can be given.
 */
package fr.pcsoft.wdjava.core.storage;

/**
 * Mode de stockage des lignes d'un champ : les lignes lues sont gardées en mémoire par le champ.
 */
public enum StorageMode
{
	MEMORY
}
