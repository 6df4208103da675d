/*
 * Byte array value: text reads decode it as ISO-8859-1, so each byte gives exactly one char.
 * getDonneeBinaire and setValeur(byte[]) each work on a copy of the array.
 */
package fr.pcsoft.wdjava.core.types;

import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Buffer binaire. Lu comme une chaîne, chaque octet donne un caractère (0 à 255).
 */
public class WDBuffer extends WDObjet
{
	private byte[] octets;

	public WDBuffer()
	{
		this(new byte[0]);
	}

	public WDBuffer(byte[] octets)
	{
		// The constructor keeps the given array itself rather than a copy. null becomes an empty
		// buffer.
		this.octets = octets != null ? octets : new byte[0];
	}

	@Override
	public String getString()
	{
		return new String(octets, StandardCharsets.ISO_8859_1);
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return octets.clone();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Any source is taken by its binary form, so the result depends on that type's
		// getDonneeBinaire.
		setValeur(valeur.getDonneeBinaire());
	}

	@Override
	public void setValeur(String valeur)
	{
		// Text is stored as the binary form that WDChaineU gives it.
		setValeur(new WDChaineU(valeur).getDonneeBinaire());
	}

	@Override
	public void setValeur(byte[] valeur)
	{
		octets = valeur != null ? valeur.clone() : new byte[0];
	}

	@Override
	public boolean isMemoBinaire()
	{
		return true;
	}
}
