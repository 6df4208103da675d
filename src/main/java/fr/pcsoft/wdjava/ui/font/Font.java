package fr.pcsoft.wdjava.ui.font;

/**
 * Police d'un style de champ (nom, taille, style) ; gardée telle que le code généré la décrit.
 */
public class Font
{
	private final String nom;
	private final int taille;
	private final int style;

	public Font(String nom, int taille, int style)
	{
		this.nom = nom;
		this.taille = taille;
		this.style = style;
	}
}
