/*
 * Minimal read view shared by arrays and collections: a total count and 0-based access, on which
 * rank-based get methods build.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Collection indicée (tableau, liste d'éléments) : nombre d'éléments et élément d'un indice (à partir de 0).
 */
public interface IWDCollection
{
	/**
	 * Returns a long, so a count is not limited to the int range.
	 */
	long getNbElementTotal();

	/** Élément de cet indice (0 à getNbElementTotal()-1), null hors limites. */
	WDObjet getElementByIndice(long indice);
}
