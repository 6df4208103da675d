package fr.pcsoft.wdjava.ui.cadre;

/**
 * Cadre d'un champ ; seule la couleur de fond (couleur WLangage, -1 = aucune) est rendue.
 */
public class Cadre
{
	private final int couleurFond;

	public Cadre(int couleurFond)
	{
		this.couleurFond = couleurFond;
	}

	public int getCouleurFond()
	{
		return couleurFond;
	}
}
