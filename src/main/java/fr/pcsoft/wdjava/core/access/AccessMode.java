/*
 * Two row-access modes for a field: held in memory or read directly.
 */
package fr.pcsoft.wdjava.core.access;

/**
 * Mode d'accès d'un champ à ses lignes : gardées en mémoire, ou lues dans leur source au fil de l'affichage.
 */
public enum AccessMode
{
	MEMORY_ACCESS,
	DIRECT_ACCESS
}
