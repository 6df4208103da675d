/*
 * Holds the value and bounds shared by the gauge fields. Every write goes through the subclass's
 * three-argument setProgressValue, which clamps the value with borner.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Base des champs jauge : la valeur, bornée par le minimum et le maximum (0 à 100 par défaut).
 */
abstract class ChampJauge extends ChampBase implements JaugeProgress
{
	int currentValue = 0;
	int minValue = 0;
	int maxValue = 100;

	@Override
	public int getProgressValue()
	{
		return currentValue;
	}

	@Override
	public void setProgressValue(int valeur)
	{
		setProgressValue(valeur, 0, 0);
	}

	/** Une valeur affectée (JAUGE = 40) est la valeur de la jauge, bornée. */
	@Override
	public void setValeur(String valeur)
	{
		setProgressValue((int) NameUtils.toDouble(valeur));
	}

	@Override
	public String getString()
	{
		return String.valueOf(currentValue);
	}

	/** La valeur ramenée entre le minimum et le maximum. */
	protected final int borner(int valeur)
	{
		// With bounds 0 to 100, 150 gives 100 and -5 gives 0; if min exceeds max, the result is
		// always min.
		return Math.max(minValue, Math.min(maxValue, valeur));
	}

	@Override
	public int getMinProgress()
	{
		return minValue;
	}

	@Override
	public void setMinProgress(int min)
	{
		minValue = min;
		// Re-sends the current value so it is clamped to the new bound: a min of 20 lifts a value
		// of 10 to 20.
		setProgressValue(currentValue);
	}

	@Override
	public int getMaxProgress()
	{
		return maxValue;
	}

	@Override
	public void setMaxProgress(int max)
	{
		maxValue = max;
		setProgressValue(currentValue);
	}
}
