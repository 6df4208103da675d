/*
 * Both operations validate each index with checkIndex before touching the list. An out-of-range
 * index throws InvalidIndexException and leaves the list unchanged.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.List;

/**
 * Déplacements d'éléments dans une liste (indices 0-based).
 */
public final class ListUtils
{
	private ListUtils()
	{
	}

	/** Déplace l'élément de l'indice source à l'indice destination, les éléments intermédiaires glissent. */
	public static <T> void move(List<T> liste, int source, int destination) throws InvalidIndexException
	{
		checkIndex(liste, source);
		checkIndex(liste, destination);
		// remove shifts later elements left before the insert. Moving index 0 to 2 in [a,b,c,d]
		// gives [b,c,a,d].
		liste.add(destination, liste.remove(source));
	}

	/** Echange les éléments des deux indices. */
	public static <T> void swap(List<T> liste, int index1, int index2) throws InvalidIndexException
	{
		checkIndex(liste, index1);
		checkIndex(liste, index2);
		// The inner set stores element index1 at index2 and returns the old element of index2,
		// which the outer set stores at index1.
		liste.set(index1, liste.set(index2, liste.get(index1)));
	}

	private static void checkIndex(List<?> liste, int index) throws InvalidIndexException
	{
		if (index < 0 || index >= liste.size()) {
			throw new InvalidIndexException(index);
		}
	}
}
