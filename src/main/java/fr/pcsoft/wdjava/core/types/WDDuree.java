/*
 * Signed duration held in one long of milliseconds. The component getters split the absolute value
 * into days, hours, minutes, seconds and milliseconds, and isNegative carries the sign.
 */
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

	public WDDuree()
	{
	}

	/** Durée de jours, heures, minutes, secondes et millisecondes ; signe négatif : durée négative. */
	public WDDuree(int jours, int heures, int minutes, int secondes, int millisecondes, int signe)
	{
		// Using 24L makes the whole sum long. For example, 1 day 2 h 3 min 4 s 5 ms gives 26 h,
		// then 1563 min, then 93 784 s, then 93 784 005 ms.
		this.millisecondes = (((jours * 24L + heures) * 60 + minutes) * 60 + secondes) * 1000 + millisecondes;
		// signe only flips the total, and its size does not matter.
		if (signe < 0) {
			this.millisecondes = -this.millisecondes;
		}
	}

	public boolean isNegative()
	{
		return millisecondes < 0;
	}

	public int getDays()
	{
		return (int) (Math.abs(millisecondes) / 86400000L);
	}

	public int getHours()
	{
		// Hours wrap at 24 because whole days go to getDays. -93 784 005 ms gives 1 day, 2 h, 3
		// min, 4 s and 5 ms, with isNegative true.
		return (int) (Math.abs(millisecondes) / 3600000L % 24);
	}

	public int getMinutes()
	{
		return (int) (Math.abs(millisecondes) / 60000L % 60);
	}

	public int getSeconds()
	{
		return (int) (Math.abs(millisecondes) / 1000L % 60);
	}

	public int getMilliseconds()
	{
		return (int) (Math.abs(millisecondes) % 1000);
	}
}
