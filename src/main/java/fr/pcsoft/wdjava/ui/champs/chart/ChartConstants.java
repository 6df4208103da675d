/*
 * Pixel margins shared by the chart renderers; the class holds only constants and cannot be
 * instantiated.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

/**
 * Marges du dessin des graphes, en pixels.
 */
public final class ChartConstants
{
	/** Marge de chaque côté d'un libellé. */
	public static final int textPadding = 4;
	/** Écart entre un graphe circulaire et ses libellés. */
	public static final int labelGap = 8;

	private ChartConstants()
	{
	}
}
