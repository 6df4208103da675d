/*
 * Eight-byte integer: setters convert to long, reads widen to double or test against zero, and
 * opInc adds one.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier sur 8 octets.
 */
public class WDEntier8 extends WDObjet
{
	private long valeur;

	public WDEntier8()
	{
		this(0);
	}

	public WDEntier8(long valeur)
	{
		this.valeur = valeur;
	}

	@Override
	public String getString()
	{
		return String.valueOf(valeur);
	}

	@Override
	public long getLong()
	{
		return valeur;
	}

	@Override
	public double getDouble()
	{
		return valeur;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur != 0;
	}

	@Override
	public boolean isNumerique()
	{
		return true;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		this.valeur = valeur.getLong();
	}

	@Override
	public void setValeur(String valeur)
	{
		// Text is parsed by the getLong of WDChaineU.
		this.valeur = new WDChaineU(valeur).getLong();
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = (long) valeur;
	}

	@Override
	public void setValeur(double valeur)
	{
		// Truncated toward zero. Doubles beyond the long range saturate at Long.MIN_VALUE or
		// Long.MAX_VALUE.
		this.valeur = (long) valeur;
	}

	@Override
	public void opInc()
	{
		// Wraps from Long.MAX_VALUE to Long.MIN_VALUE.
		++valeur;
	}
}
