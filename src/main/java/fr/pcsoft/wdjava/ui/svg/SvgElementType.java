/*
 * Element names are matched with valueOf, and names without a constant become UNSUPPORTED; the
 * parser looks up each constant by ordinal in SvgOrdinalMaps.elementTypes.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Éléments SVG reconnus.
 */
enum SvgElementType
{
	svg, g, a, defs, path, rect, circle, ellipse, line, polyline, polygon, text, tspan, linearGradient, radialGradient,
	stop, image, UNSUPPORTED
}
