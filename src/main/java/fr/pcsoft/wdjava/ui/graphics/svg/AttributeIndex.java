/*
 * Builds a lookup from StyleProperty ordinal to a fixed attribute number once, when the class
 * loads, so a property maps to its number with one array read.
 */
package fr.pcsoft.wdjava.ui.graphics.svg;

import fr.pcsoft.wdjava.ui.svg.StyleProperty;

/**
 * Numéro de chaque attribut de position, de taille et de dégradé (par ordinal de StyleProperty ; 0 : aucun) : 1 x,
 * 2 y, 3 dx, 4 dy, 5 width, 6 height, 9 cx, 10 cy, 11 r, 12 x1, 13 y1, 14 x2, 15 y2, 16 gradientUnits,
 * 17 spreadMethod, 18 href, 19 fx, 20 fy.
 */
public final class AttributeIndex
{
	/**
	 * Sized to the enum, so every property has a slot, and properties not listed below keep 0,
	 * meaning none.
	 */
	public static final int[] ATTR_INDEX = new int[StyleProperty.values().length];

	static
	{
		// Array position plus 1 is the number: cx sits at position 8 and gets 9. The two null
		// slots leave numbers 7 and 8 unassigned.
		StyleProperty[] proprietes = {StyleProperty.x, StyleProperty.y, StyleProperty.dx, StyleProperty.dy,
			StyleProperty.width, StyleProperty.height, null, null, StyleProperty.cx, StyleProperty.cy, StyleProperty.r,
			StyleProperty.x1, StyleProperty.y1, StyleProperty.x2, StyleProperty.y2, StyleProperty.gradientUnits,
			StyleProperty.spreadMethod, StyleProperty.href, StyleProperty.fx, StyleProperty.fy};
		for (int i = 0; i < proprietes.length; i++)
		{
			if (proprietes[i] != null)
			{
				ATTR_INDEX[proprietes[i].ordinal()] = i + 1;
			}
		}
	}

	private AttributeIndex()
	{
	}
}
