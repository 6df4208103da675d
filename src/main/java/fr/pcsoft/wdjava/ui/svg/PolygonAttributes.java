/*
 * Polygon form of PolyAttributes, adding no behaviour of its own.
 */
package fr.pcsoft.wdjava.ui.svg;

final class PolygonAttributes extends PolyAttributes
{

	public PolygonAttributes()
	{
		super();
	}

}
