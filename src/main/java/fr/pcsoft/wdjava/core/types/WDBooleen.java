/*
 * Holds one boolean. Numeric and text reads map it to 1 or 0, and every setter reduces its input
 * to true or false.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Booléen : Vrai vaut 1 et Faux 0 en numérique.
 */
public class WDBooleen extends WDObjet
{
	private boolean valeur;

	public WDBooleen()
	{
		this(false);
	}

	public WDBooleen(boolean valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur;
	}

	@Override
	public String getString()
	{
		return valeur ? "1" : "0";
	}

	@Override
	public double getDouble()
	{
		return valeur ? 1 : 0;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Conversion is left to the source value's own getBoolean.
		this.valeur = valeur.getBoolean();
	}

	@Override
	public void setValeur(String valeur)
	{
		// Text is judged by the getBoolean rule of WDChaineU.
		this.valeur = new WDChaineU(valeur).getBoolean();
	}

	@Override
	public void setValeur(long valeur)
	{
		// Any non-zero long is true, for example 2 or -1.
		this.valeur = valeur != 0;
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = valeur;
	}
}
