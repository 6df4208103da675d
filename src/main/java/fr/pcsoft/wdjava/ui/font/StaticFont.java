package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Police fixe : nom, taille et drapeaux de style (bits de {@link Typeface} : gras, italique).
 */
public class StaticFont extends Font
{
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
		return new StaticFont(nom, taille, style);
	}

	/** Applique les drapeaux de style (gras, italique) au texte de la vue. */
	public void applyTo(TextView vue)
	{
		vue.setTypeface(Typeface.create(vue.getTypeface(), style & Typeface.BOLD_ITALIC));
	}
}
