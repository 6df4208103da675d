/*
 * Exposes AttributeIndex.ATTR_INDEX to this package; the private constructor prevents instances.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.ui.graphics.svg.AttributeIndex;

/**
 * Numéro de chaque attribut de position et de taille, pour les éléments qui les rangent (voir AttributeIndex).
 */
final class StylePropertyMap
{
	static final int[] attrIndex = AttributeIndex.ATTR_INDEX;

	private StylePropertyMap()
	{
	}
}
