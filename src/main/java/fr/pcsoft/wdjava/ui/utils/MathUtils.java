package fr.pcsoft.wdjava.ui.utils;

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
}
