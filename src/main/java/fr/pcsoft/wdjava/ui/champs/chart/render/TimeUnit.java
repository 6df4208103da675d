/*
 * Lists time units from finest to widest, each with its calendar field, an approximate length in
 * milliseconds and the tick steps allowed for that unit. next() depends on this declaration order
 * to step to the next wider unit. The month and year lengths are fixed 30- and 365-day values, so
 * they are estimates for spacing rather than exact calendar spans.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import java.util.Calendar;

/**
 * Unités d'un axe de temps, de la plus fine à la plus large : leur champ de calendrier, leur durée et les pas
 * possibles entre deux graduations.
 */
public enum TimeUnit
{
	MILLISECOND(Calendar.MILLISECOND, 1L, 1, 2, 5, 10, 20, 50, 100, 200, 500),
	SECOND(Calendar.SECOND, 1000L, 1, 2, 5, 10, 15, 30),
	MINUTE(Calendar.MINUTE, 60_000L, 1, 2, 5, 10, 15, 30),
	HOUR(Calendar.HOUR_OF_DAY, 3_600_000L, 1, 2, 3, 6, 12),
	DAY_OF_MONTH(Calendar.DAY_OF_MONTH, 86_400_000L, 1, 2, 7, 14),
	MONTH(Calendar.MONTH, 30L * 86_400_000L, 1, 2, 3, 6),
	YEAR(Calendar.YEAR, 365L * 86_400_000L, 1, 2, 5, 10, 20, 50, 100);

	private final int champ;
	private final long millis;
	/**
	 * The array given at construction and returned as-is by getPossibleSteps, so callers must not
	 * modify it.
	 */
	private final int[] pas;

	TimeUnit(int champ, long millis, int... pas)
	{
		this.champ = champ;
		this.millis = millis;
		this.pas = pas;
	}

	/** L'unité supérieure (YEAR reste YEAR). */
	public TimeUnit next()
	{
		// Uses declaration order; the guard stops YEAR from indexing past the end of values().
		return this == YEAR ? YEAR : values()[ordinal() + 1];
	}

	public int getCalendarField()
	{
		return champ;
	}

	public int[] getPossibleSteps()
	{
		return pas;
	}

	public long getMillisPerUnit()
	{
		return millis;
	}
}
