/*
 * SvgPainter maps pad to CLAMP, reflect to MIRROR and repeat to REPEAT tile modes.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Valeurs de spreadMethod : comment un dégradé s'étend hors de ses bornes.
 */
enum SvgAlignment
{
	pad, reflect, repeat
}
