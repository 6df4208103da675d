package fr.pcsoft.wdjava.core.binding;

/**
 * Support de la source d'une liaison (PathTarget.getProperty) : une collection en mémoire.
 */
public enum StorageType
{
	MEMORY
}
