/*
 * Estimates string memory as two bytes per UTF-16 char, ignoring object overhead: "abc" gives 6.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Tailles en mémoire des valeurs.
 */
public final class SizeUtils
{
	private SizeUtils()
	{
	}

	/** Taille en octets d'une chaîne en mémoire (deux octets par caractère), 0 pour null. */
	public static int sizeOf(String chaine)
	{
		return chaine != null ? 2 * chaine.length() : 0;
	}
}
