/*
 * Sets a drawable's bounds from a target rect and then draws it.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Dessin d'un drawable dans un rectangle.
 */
public final class DrawableUtils
{
	private DrawableUtils()
	{
	}

	/** Dessine le drawable étiré au rectangle ou, en gardant ses proportions, centré dedans au plus grand. */
	public static void drawInBounds(Drawable drawable, Canvas canvas, Rect rect, boolean proportions)
	{
		int largeur = drawable.getIntrinsicWidth();
		int hauteur = drawable.getIntrinsicHeight();
		// Drawables with no positive intrinsic size are always stretched to fill the rect.
		if (!proportions || largeur <= 0 || hauteur <= 0)
		{
			drawable.setBounds(rect);
		}
		else
		{
			// The smaller ratio makes the whole drawable fit; e.g. 50×25 in a 100×100 rect scales
			// by 2 to 100×50, centred with its top at 25.
			float echelle = Math.min(rect.width() / (float) largeur, rect.height() / (float) hauteur);
			int l = Math.round(largeur * echelle), h = Math.round(hauteur * echelle);
			drawable.setBounds(rect.centerX() - l / 2, rect.centerY() - h / 2, rect.centerX() - l / 2 + l, rect.centerY() - h / 2 + h);
		}
		drawable.draw(canvas);
	}
}
