/*
 * Units an SvgLength may carry; a number with no unit is read as px.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Unités des longueurs SVG (percent : %).
 */
public enum LengthUnit
{
	px, em, ex, in, cm, mm, pt, pc, percent
}
