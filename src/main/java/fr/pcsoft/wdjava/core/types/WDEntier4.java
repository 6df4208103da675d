/*
 * Four-byte integer: every setter narrows its input to int, reads widen it back to long or double,
 * and opInc adds one.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier sur 4 octets.
 */
public class WDEntier4 extends WDObjet
{
	private int valeur;

	public WDEntier4()
	{
		this(0);
	}

	public WDEntier4(String valeur)
	{
		this();
		setValeur(valeur);
	}

	public WDEntier4(int valeur)
	{
		this.valeur = valeur;
	}

	/** Entier long ramené sur 4 octets. */
	public WDEntier4(long valeur)
	{
		// The cast keeps the low 32 bits, so 4294967297 becomes 1.
		this((int) valeur);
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
		this.valeur = (int) valeur.getLong();
	}

	@Override
	public void setValeur(String valeur)
	{
		// Text is parsed by the getLong of WDChaineU, then narrowed the same way.
		this.valeur = (int) new WDChaineU(valeur).getLong();
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = (int) valeur;
	}

	@Override
	public void setValeur(double valeur)
	{
		// A double is truncated toward zero, so -2.7 gives -2, and NaN gives 0.
		this.valeur = (int) valeur;
	}

	@Override
	public void opInc()
	{
		// Wraps from 2147483647 to -2147483648.
		++valeur;
	}
}
