/*
 * Growable array of primitive floats. add doubles the capacity when it is full, and get checks the
 * index against the logical size rather than the capacity.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

/**
 * Liste de float sans objets intermédiaires.
 */
public final class FloatList
{
	private float[] valeurs;
	private int taille;

	public FloatList(int capacite)
	{
		// At least one slot: with zero, doubling in add would give zero again and the write would
		// fail.
		valeurs = new float[Math.max(1, capacite)];
	}

	public void add(float valeur)
	{
		if (taille == valeurs.length)
		{
			valeurs = Arrays.copyOf(valeurs, taille * 2);
		}
		valeurs[taille++] = valeur;
	}

	public float get(int indice)
	{
		if (indice >= taille)
		{
			throw new IndexOutOfBoundsException(String.valueOf(indice));
		}
		return valeurs[indice];
	}

	public int size()
	{
		return taille;
	}
}
