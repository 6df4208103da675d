/*
 * Base text value: the string is kept non-null, reads return it as is, and every setter turns its
 * input into text.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne Unicode.
 */
public class WDChaineU extends WDObjet
{
	protected String valeur;

	public WDChaineU()
	{
		this("");
	}

	public WDChaineU(String valeur)
	{
		// null is stored as empty text, so getString does not return null.
		this.valeur = valeur != null ? valeur : "";
	}

	@Override
	public String getString()
	{
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getString());
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = valeur != null ? valeur : "";
	}

	@Override
	public void setValeur(byte[] valeur)
	{
		// Bytes are decoded one char per byte through WDChaineA, not as UTF-8.
		setValeur(new WDChaineA(valeur).getString());
	}
}
