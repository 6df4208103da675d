/*
 * String whose chars are bytes: setValeur(byte[]) and getDonneeBinaire convert with ISO-8859-1,
 * one char per byte, so bytes 0 to 255 come back unchanged. Buffers and other ANSI strings are
 * copied by their bytes, and any other value by its text.
 */
package fr.pcsoft.wdjava.core.types;

import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne ANSI : une suite d'octets, un caractère (0 à 255) par octet. Affectée depuis un buffer, elle en
 * garde les octets tels quels ; getDonneeBinaire les rend.
 */
public class WDChaineA extends WDChaineU
{
	public WDChaineA()
	{
		super("");
	}

	public WDChaineA(String valeur)
	{
		super(valeur);
	}

	public WDChaineA(byte[] octets)
	{
		// octets must be non-null.
		super(new String(octets, StandardCharsets.ISO_8859_1));
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Copying bytes keeps every byte as the same char code, for example byte 0xE9 as char 233.
		if (valeur instanceof WDBuffer || valeur instanceof WDChaineA) {
			setValeur(valeur.getDonneeBinaire());
		}
		else {
			setValeur(valeur.getString());
		}
	}

	@Override
	public void setValeur(byte[] octets)
	{
		this.valeur = new String(octets, StandardCharsets.ISO_8859_1);
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		// Chars above 255 have no ISO-8859-1 byte, and String.getBytes replaces them with '?'.
		return valeur.getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Chaîne des octets de la valeur dans le jeu de caractères nommé. */
	public WDChaineA(String valeur, String jeuCaracteres)
	{
		// Encodes the text with the named charset, then keeps those bytes one char each. An
		// unknown name makes Charset.forName throw.
		this(valeur.getBytes(java.nio.charset.Charset.forName(jeuCaracteres)));
	}

	/** Chaîne affectée depuis une valeur (un buffer garde ses octets). */
	public WDChaineA(WDObjet valeur)
	{
		this();
		setValeur(valeur);
	}
}
