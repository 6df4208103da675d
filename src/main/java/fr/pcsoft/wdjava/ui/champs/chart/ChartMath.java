/*
 * Stateless helpers for chart drawing: linear interpolation and the height of one text line.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Paint;

/**
 * Calculs du dessin des graphes.
 */
public final class ChartMath
{
	private ChartMath()
	{
	}

	/** La valeur à la fraction f entre a (f = 0) et b (f = 1). */
	public static double interpolate(double a, double b, double f)
	{
		return a + (b - a) * f;
	}

	/** Hauteur d'une ligne de texte de la peinture. */
	public static float getTextHeight(Paint paint)
	{
		Paint.FontMetrics mesures = paint.getFontMetrics();
		return mesures.descent - mesures.ascent;
	}
}
