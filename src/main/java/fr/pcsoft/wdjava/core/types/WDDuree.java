package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée, en millisecondes.
 */
public class WDDuree extends WDObjet
{
	private long millisecondes;

	@Override
	public String getString()
	{
		return String.valueOf(millisecondes);
	}

	@Override
	public long getLong()
	{
		return millisecondes;
	}

	@Override
	public void setValeur(long millisecondes)
	{
		this.millisecondes = millisecondes;
	}
}
