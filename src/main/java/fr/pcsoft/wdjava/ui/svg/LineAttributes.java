/*
 * Stores the two end points of a line as raw lengths, which SvgPainter turns into a single
 * segment; other attributes go to the base handling.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Élément line (x1, y1, x2, y2).
 */
final class LineAttributes extends BaseAttributes
{
	SvgLength x1;
	SvgLength y1;
	SvgLength x2;
	SvgLength y2;

	@Override
	public void setValue(StyleProperty propriete, SvgLength valeur) throws SvgParseException
	{
		switch (propriete)
		{
			case x1:
				x1 = valeur;
				break;
			case y1:
				y1 = valeur;
				break;
			case x2:
				x2 = valeur;
				break;
			case y2:
				y2 = valeur;
				break;
			default:
				super.setValue(propriete, valeur);
		}
	}
}
