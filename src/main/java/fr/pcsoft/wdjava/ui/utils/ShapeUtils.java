/*
 * Draws a filled triangular arrow inside a square box on an Android canvas, and the direction
 * constants choose which way it points. The triangle is built as a closed Path and painted with
 * the Paint the caller passes in, which has its style, anti-aliasing and colour overwritten.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Formes simples dessinées par les champs.
 */
public final class ShapeUtils
{
	/**
	 * These are the direction values for drawArrow, and any value that is not GAUCHE, HAUT or
	 * DROITE, BAS included, takes the downward branch.
	 */
	public static final int GAUCHE = 0;
	public static final int HAUT = 1;
	public static final int BAS = 2;
	public static final int DROITE = 3;

	private ShapeUtils()
	{
	}

	/** Flèche pleine (triangle) dans le carré (x, y, taille), pointée dans la direction donnée. */
	public static void drawArrow(Canvas canvas, int x, int y, int taille, int direction, int couleur, Paint peinture)
	{
		// The triangle is inset by a quarter of the box. For example, with taille 16, d is 4, so a
		// left arrow has its base at x+12 and its tip at x+4, halfway down at y+8.
		float d = taille / 4f;
		Path p = new Path();
		switch (direction)
		{
			case GAUCHE:
				p.moveTo(x + taille - d, y);
				p.lineTo(x + taille - d, y + taille);
				p.lineTo(x + d, y + taille / 2f);
				break;
			case HAUT:
				p.moveTo(x, y + taille - d);
				p.lineTo(x + taille, y + taille - d);
				p.lineTo(x + taille / 2f, y + d);
				break;
			case DROITE:
				p.moveTo(x + d, y);
				p.lineTo(x + d, y + taille);
				p.lineTo(x + taille - d, y + taille / 2f);
				break;
			default:
				p.moveTo(x, y + d);
				p.lineTo(x + taille, y + d);
				p.lineTo(x + taille / 2f, y + taille - d);
				break;
		}
		p.close();
		// The Paint is changed in place, so a Paint that is shared with other drawing keeps FILL,
		// anti-aliasing and this colour afterwards.
		peinture.setStyle(Paint.Style.FILL);
		peinture.setAntiAlias(true);
		peinture.setColor(couleur);
		canvas.drawPath(p, peinture);
	}
}
