/*
 * Factory contract for natively backed objects: allocate a new one, or wrap an existing pointer.
 */
package fr.pcsoft.wdjava.core.allocation;

/**
 * Allocateur d'un objet adossé à un objet natif : sans pointeur, un objet neuf ; avec pointeur, l'objet qui
 * enveloppe l'objet natif existant.
 */
public interface Allocateur<T>
{
	T allouer();

	T allouer(long ptr);
}
