/*
 * Colour value stored and handled exactly like a four-byte integer, with no behaviour of its own.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Valeur de type Couleur : un entier 0x00BBGGRR (ou une valeur spéciale), que ColorUtils.describe écrit "#rrggbb".
 */
public class ColorType extends WDEntier4
{
	public ColorType(int couleur)
	{
		super(couleur);
	}
}
