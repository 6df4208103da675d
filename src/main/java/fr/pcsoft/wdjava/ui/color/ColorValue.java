package fr.pcsoft.wdjava.ui.color;

/**
 * Couleur du runtime : sa valeur Android ARGB (0xAARRGGBB).
 */
public class ColorValue
{
	private final int valeur;

	public ColorValue(int valeur)
	{
		this.valeur = valeur;
	}

	/** La couleur au format Android ARGB. */
	public int getValue()
	{
		return valeur;
	}
}
