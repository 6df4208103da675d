package fr.pcsoft.wdjava.ui.cadre;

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

	public void release()
	{
	}
}
