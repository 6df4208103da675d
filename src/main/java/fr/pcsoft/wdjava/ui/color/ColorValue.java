package fr.pcsoft.wdjava.ui.color;

/**
 * Couleur du runtime : sa valeur Android ARGB (0xAARRGGBB). Les valeurs WLangage (0x00BBGGRR et valeurs spéciales)
 * y sont converties par {@link ColorUtils#getColorValue(int)} ; {@link ColorUtils#getCached(int)} partage les
 * instances d'une même valeur.
 */
public class ColorValue
{
	/** Couleur par défaut (noir opaque), rendue quand une couleur ne se résout pas. */
	private static final ColorValue DEFAULT_COLOR = new ColorValue(0xFF000000);

	private final int valeur;

	public ColorValue(int valeur)
	{
		this.valeur = valeur;
	}

	/** La couleur au format WLangage (0x00BBGGRR). */
	public int getValue()
	{
		return ColorUtils.swapRedBlue(valeur) & 0xFFFFFF;
	}

	/** La couleur au format Android ARGB. */
	public int getColor()
	{
		return valeur;
	}

	/** @see #getColor() */
	public int getArgb()
	{
		return valeur;
	}

	/** La couleur prédéfinie (couleur nommée) de cette valeur, ou null. */
	public static ColorValue findPredefined(int valeur)
	{
		return NamedColors.find(valeur);
	}

	public static ColorValue getDefaultColor()
	{
		return DEFAULT_COLOR;
	}

	/** @see #getDefaultColor() */
	public static ColorValue getInstance()
	{
		return DEFAULT_COLOR;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ColorValue && ((ColorValue) o).valeur == valeur;
	}

	@Override
	public int hashCode()
	{
		return valeur;
	}
}
