/*
 * Parses hexadecimal digits into a long with Long.parseLong, which throws NumberFormatException on
 * invalid or overflowing input.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Conversions hexadécimales.
 */
public final class HexUtils
{
	private HexUtils()
	{
	}

	/** Valeur d'un nombre écrit en hexadécimal (sans préfixe, majuscules ou minuscules). */
	public static long parseHex(String hex)
	{
		return Long.parseLong(hex, 16);
	}
}
