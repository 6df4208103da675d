/*
 * Double value: text reads go through formaterReel, and text writes through the getDouble of
 * WDChaineU.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Réel (résultat des opérations entre nombres).
 */
public class WDReel extends WDObjet
{
	private double valeur;

	public WDReel(double valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public String getString()
	{
		return formaterReel(valeur);
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public void setValeur(String valeur)
	{
		// The text is converted by the WDChaineU rule, not by Double.parseDouble.
		this.valeur = new WDChaineU(valeur).getDouble();
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public void setValeur(long valeur)
	{
		// Widening is exact only up to 2^53 in magnitude.
		this.valeur = valeur;
	}
}
