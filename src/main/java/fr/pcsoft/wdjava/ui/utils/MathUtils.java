package fr.pcsoft.wdjava.ui.utils;

import android.content.res.Resources;

/**
 * Mesures de l'écran : densité, et tailles (en pixels) des éléments dessinés par le runtime.
 */
public final class MathUtils
{
	/** Rayon des coins d'une bulle d'aide. */
	public static final int BUBBLE_CORNER_RADIUS = dpToPx(8);
	/** Hauteur de la flèche d'une bulle au-delà de l'arrondi. */
	public static final int BUBBLE_ARROW_MARGIN = dpToPx(4);
	public static final int BUBBLE_ARROW_WIDTH = dpToPx(16);
	public static final int BUBBLE_STROKE_WIDTH = dpToPx(1);
	/** Ecart entre un indicateur (icône de saisie invalide) et le champ. */
	public static final int INDICATOR_MARGIN = dpToPx(2);

	private MathUtils()
	{
	}

	/** Densité de l'écran en points par pouce. */
	public static int getScreenDensity()
	{
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}

	private static int dpToPx(int dp)
	{
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
