/*
 * Holds the name, size and style flags shared by static fonts and dynamic fonts, which differ only
 * in how the size is meant and how the font is resolved.
 */
package fr.pcsoft.wdjava.ui.font;

/**
 * Police d'un style de champ (nom, taille, style) ; gardée telle que le code généré la décrit.
 */
public class Font
{
	protected final String nom;
	/**
	 * For a StaticFont this is a size in points, and for a DynamicFont a percentage of the
	 * inherited size.
	 */
	protected final int taille;
	protected final int style;

	public Font(String nom, int taille, int style)
	{
		this.nom = nom;
		this.taille = taille;
		this.style = style;
	}

	/** Vrai pour une police qui se résout d'après le style qui la porte ({@link DynamicFont}). */
	public boolean isDynamic()
	{
		return false;
	}
}
