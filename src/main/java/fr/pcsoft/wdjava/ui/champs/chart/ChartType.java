/*
 * Chart kinds that a ChartConfig can carry.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Types de graphe : courbe, aire, histogramme, histogramme empilé (sur des axes), secteurs, radar, nuage de points.
 */
public enum ChartType
{
	LINE, AREA, BAR, STACKED_BAR, PIE, RADAR, SCATTER
}
