/*
 * Unicode string with extra constructors for booleans and bytes. getByteLength measures the array
 * returned by getDonneeBinaire.
 */
package fr.pcsoft.wdjava.core.types;

import java.nio.charset.StandardCharsets;

/**
 * Chaîne : le type chaîne du WLangage (Unicode), créée depuis un texte, un booléen (1 ou 0) ou des
 * octets (lus en UTF-8).
 */
public class WDChaine extends WDChaineU
{
	public WDChaine()
	{
		super("");
	}

	public WDChaine(String valeur)
	{
		super(valeur);
	}

	public WDChaine(boolean valeur)
	{
		super(valeur ? "1" : "0");
	}

	public WDChaine(byte[] octets)
	{
		// A null array gives an empty string.
		super(octets != null ? new String(octets, StandardCharsets.UTF_8) : "");
	}

	/** Taille en octets de la valeur (UTF-8). */
	public int getByteLength()
	{
		// Counts bytes, not chars, so a char that encodes to several bytes counts more than once.
		return getDonneeBinaire().length;
	}
}
