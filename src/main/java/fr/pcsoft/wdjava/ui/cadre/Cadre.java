package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.view.View;

import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * Cadre d'un champ ; seule la couleur de fond (couleur WLangage, -1 = aucune) est rendue.
 */
public class Cadre
{
	private int couleurFond;
	private int couleurFondAndroid;

	public Cadre(int couleurFond)
	{
		this.couleurFond = couleurFond;
	}

	public int getCouleurFond()
	{
		return couleurFond;
	}

	/** Couleur de fond reportée par un style (ARGB), qui prend le pas sur celle de conception. */
	public void setBackgroundColor(int argb)
	{
		couleurFondAndroid = argb;
	}

	/** La couleur de fond ARGB reportée par un style, 0 si aucune. */
	public int getBackgroundColor()
	{
		return couleurFondAndroid;
	}

	/** Vrai si le cadre est opaque (il a une couleur de fond). */
	public boolean hasOpacityFlag()
	{
		return couleurFond != -1;
	}

	/** Dessine le fond du cadre sous la vue (la couleur reportée par un style, sinon celle de conception). */
	public void draw(Canvas canvas, View vue, Object options)
	{
		int couleur = couleurFondAndroid != 0 ? couleurFondAndroid : couleurFond >= 0 ? ColorUtils.getColorValue(couleurFond).getColor() : 0;
		if (couleur != 0)
		{
			canvas.drawColor(couleur);
		}
	}

	public void release()
	{
	}
}
