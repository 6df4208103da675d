/*
 * Stores the centre and radii of a circle or ellipse as raw lengths, which SvgPainter converts to
 * pixels; other attributes go to the base handling.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Élément circle (cx, cy, r) ou ellipse (cx, cy, rx, ry).
 */
final class EllipseAttributes extends BaseAttributes
{
	SvgLength cx;
	SvgLength cy;
	SvgLength rx;
	SvgLength ry;

	@Override
	public void setValue(StyleProperty propriete, SvgLength valeur) throws SvgParseException
	{
		switch (propriete)
		{
			case cx:
				cx = valeur;
				break;
			case cy:
				cy = valeur;
				break;
			// r sets both radii. A later rx or ry then replaces only one of them, while a later r
			// overwrites an earlier rx.
			case r:
				rx = valeur;
				ry = valeur;
				break;
			case rx:
				rx = valeur;
				break;
			case ry:
				ry = valeur;
				break;
			default:
				super.setValue(propriete, valeur);
		}
	}
}
