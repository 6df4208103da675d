/*
 * Text drawing helpers. drawTextInRect picks an anchor point and an alignment from the framing
 * codes, ellipsizes the text to the rect width and hands it to drawText, which turns a top-of-line
 * y into a baseline.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

/**
 * Dessin de texte placé par le haut de sa ligne ou dans un rectangle.
 */
public final class CanvasTextUtils
{
	private CanvasTextUtils()
	{
	}

	/** Texte dont la ligne commence en y, aligné sur x. */
	public static void drawText(Canvas canvas, String texte, int x, int y, Paint.Align alignement, Paint paint)
	{
		Paint.Align precedent = paint.getTextAlign();
		paint.setTextAlign(alignement);
		// ascent is negative, so subtracting it moves the baseline down from the top; e.g. y 10
		// with ascent -12 draws at baseline 22. The paint's previous alignment is restored
		// afterwards.
		canvas.drawText(texte, x, y - paint.getFontMetrics().ascent, paint);
		paint.setTextAlign(precedent);
	}

	/**
	 * Texte dans le rectangle : cadrage horizontal (0 gauche, 1 centre, 2 droite) et vertical (0 haut, 1 centre,
	 * 2 bas), tronqué avec des points de suspension s'il dépasse en largeur.
	 */
	public static void drawTextInRect(Canvas canvas, String texte, Rect rect, int options, int cadrageH, int cadrageV,
		Paint paint, boolean multiligne)
	{
		Paint.FontMetrics mesures = paint.getFontMetrics();
		float hauteur = mesures.descent - mesures.ascent;
		String ligne = TextUtils.ellipsize(texte, new android.text.TextPaint(paint), rect.width(), TextUtils.TruncateAt.END).toString();
		int x = cadrageH == 1 ? rect.centerX() : cadrageH == 2 ? rect.right : rect.left;
		// Gives the top of the line, and centring uses the line height descent - ascent; e.g. a
		// rect spanning 0..100 with a line height of 20 gives a top of 40.
		float haut = cadrageV == 1 ? rect.exactCenterY() - hauteur / 2 : cadrageV == 2 ? rect.bottom - hauteur : rect.top;
		drawText(canvas, ligne, x, Math.round(haut), cadrageH == 1 ? Paint.Align.CENTER : cadrageH == 2 ? Paint.Align.RIGHT : Paint.Align.LEFT, paint);
	}
}
