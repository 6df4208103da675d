/*
 * Converts sizes to screen pixels with TypedValue.applyDimension against the system display
 * metrics, rounding to the nearest pixel. It also exposes fixed interface sizes, each computed
 * this way once when the class is initialised.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Conversions de tailles vers les pixels de l'écran, et les tailles d'interface qui en découlent.
 * Les unités sont celles de TypedValue : 0 pixels, 1 dp, 2 sp, 3 points, 4 pouces, 5 millimètres.
 */
public final class MathUtils
{
	// Tailles d'interface en pixels (données en dp)
	public static final int thinStroke = toPixels(1, TypedValue.COMPLEX_UNIT_DIP);
	public static final int normalStroke = toPixels(2, TypedValue.COMPLEX_UNIT_DIP);
	public static final int linearStroke = toPixels(3, TypedValue.COMPLEX_UNIT_DIP);
	public static final int defaultSpacing = toPixels(4, TypedValue.COMPLEX_UNIT_DIP);
	public static final int paddingStart = toPixels(8, TypedValue.COMPLEX_UNIT_DIP);
	public static final int paddingEnd = toPixels(8, TypedValue.COMPLEX_UNIT_DIP);
	public static final int INDICATOR_MARGIN = toPixels(4, TypedValue.COMPLEX_UNIT_DIP);
	/**
	 * Together with BUBBLE_ARROW_MARGIN, this radius gives the arrow height that TooltipPopup
	 * uses.
	 */
	public static final int BUBBLE_CORNER_RADIUS = toPixels(6, TypedValue.COMPLEX_UNIT_DIP);
	public static final int BUBBLE_ARROW_MARGIN = toPixels(4, TypedValue.COMPLEX_UNIT_DIP);
	public static final int BUBBLE_ARROW_WIDTH = toPixels(12, TypedValue.COMPLEX_UNIT_DIP);
	public static final int BUBBLE_STROKE_WIDTH = toPixels(1, TypedValue.COMPLEX_UNIT_DIP);

	private MathUtils()
	{
	}

	private static DisplayMetrics getMetrics()
	{
		// Uses system-wide resources, so no Context is needed, which lets the static constants be
		// computed when the class loads.
		return Resources.getSystem().getDisplayMetrics();
	}

	/** Densité de l'écran en points par pouce. */
	public static int getDensityDpi()
	{
		return getMetrics().densityDpi;
	}

	/** Taille en pixels (arrondie) d'une valeur donnée dans l'unité TypedValue. */
	public static int toPixels(float valeur, int unite)
	{
		// e.g. 6 dp at density 1.5 gives 9.0, so 9 px, and 1 dp at density 2.75 rounds to 3 px.
		return Math.round(TypedValue.applyDimension(unite, valeur, getMetrics()));
	}
}
