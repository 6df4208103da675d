/*
 * Immutable chart settings fixed at construction: the chart type and whether display is animated.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;

/**
 * Réglages d'un graphe : son type, son animation à l'affichage.
 */
public class ChartConfig
{
	private final ChartType type;
	private final boolean anime;

	public ChartConfig(ChartType type, boolean anime)
	{
		this.type = type;
		this.anime = anime;
	}

	public ChartType getChartType()
	{
		return type;
	}

	public boolean isAnimated()
	{
		return anime;
	}
}
