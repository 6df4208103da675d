/*
 * Growable array of primitive ints. The capacity is at least one and add doubles it when full. get
 * checks the index against the element count, not the capacity.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * Liste d'entiers extensible, sans objets Integer.
 */
public final class IntArray
{
	private int[] valeurs;
	private int taille = 0;

	public IntArray(int capacite)
	{
		valeurs = new int[Math.max(capacite, 1)];
	}

	public void add(int valeur)
	{
		if (taille == valeurs.length) {
			valeurs = Arrays.copyOf(valeurs, taille * 2);
		}
		valeurs[taille++] = valeur;
	}

	public int get(int index)
	{
		if (index >= taille) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return valeurs[index];
	}

	public int size()
	{
		return taille;
	}
}
