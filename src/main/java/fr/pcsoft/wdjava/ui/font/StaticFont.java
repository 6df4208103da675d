/*
 * An immutable font with a name, a size in points and style flags. It applies itself to a Paint,
 * for typeface and size, or to a TextView, for the style only. The default instance has an empty
 * name and size 0, so it keeps the Paint's family and size.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.utils.MathUtils;

/**
 * Police fixe : nom, taille et drapeaux de style (bits de {@link Typeface} : gras, italique).
 */
public class StaticFont extends Font implements FontHolder
{
	/**
	 * An empty name means the system default family, and size 0 leaves the paint's own text size.
	 */
	private static final StaticFont DEFAUT = new StaticFont("", 0, Typeface.NORMAL);

	public StaticFont(String nom, int taille, int style)
	{
		super(nom, taille, style);
	}

	/** Police par défaut, quand aucun style de la chaîne d'héritage n'en donne. */
	public static StaticFont getDefault()
	{
		return DEFAUT;
	}

	public String getNom()
	{
		return nom;
	}

	public int getTaille()
	{
		return taille;
	}

	public int getStyle()
	{
		return style;
	}

	/** La même police avec d'autres drapeaux de style. */
	public StaticFont withStyle(int style)
	{
		// Fonts are never changed, so a new instance is returned and this one stays as it was.
		return new StaticFont(nom, taille, style);
	}

	/** Police et taille (en points, 0 : celle de la peinture) du texte dessiné. */
	@Override
	public void applyTo(Paint paint)
	{
		// Masking with BOLD_ITALIC keeps only the bold and italic bits: a style of 3 gives bold
		// italic, and any higher bits are dropped. An empty name passes null, meaning the default
		// family.
		paint.setTypeface(Typeface.create(nom.isEmpty() ? null : nom, style & Typeface.BOLD_ITALIC));
		if (taille > 0)
		{
			// The size is converted from points to pixels through MathUtils.toPixels, and size 0
			// keeps the paint's current size.
			paint.setTextSize(MathUtils.toPixels(taille, TypedValue.COMPLEX_UNIT_PT));
		}
	}

	/** Applique les drapeaux de style (gras, italique) au texte de la vue. */
	public void applyTo(TextView vue)
	{
		// The view's current family is kept and only bold and italic change. The text size is not
		// touched.
		vue.setTypeface(Typeface.create(vue.getTypeface(), style & Typeface.BOLD_ITALIC));
	}
}
