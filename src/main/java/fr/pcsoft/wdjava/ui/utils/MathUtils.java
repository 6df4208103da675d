package fr.pcsoft.wdjava.ui.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Calculs de dimensions à l'écran.
 */
public final class MathUtils
{
	private MathUtils()
	{
	}

	/** Valeur dans l'unité donnée (TypedValue.COMPLEX_UNIT_*) en pixels de l'écran, arrondie. */
	public static int toPixels(float valeur, int unite)
	{
		return Math.round(TypedValue.applyDimension(unite, valeur, AppContext.getInstance().getResources().getDisplayMetrics()));
	}

	/** Rayon des coins d'une bulle d'aide (pixels). */
	public static final int BUBBLE_CORNER_RADIUS = dpToPx(8);
	/** Hauteur de la flèche d'une bulle au-delà de l'arrondi. */
	public static final int BUBBLE_ARROW_MARGIN = dpToPx(4);
	public static final int BUBBLE_ARROW_WIDTH = dpToPx(16);
	public static final int BUBBLE_STROKE_WIDTH = dpToPx(1);
	/** Ecart entre un indicateur (icône de saisie invalide) et le champ. */
	public static final int INDICATOR_MARGIN = dpToPx(2);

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
