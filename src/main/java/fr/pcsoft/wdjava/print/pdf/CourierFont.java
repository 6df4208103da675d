/*
 * Gives plain Courier fixed metrics: load() sets its bounding box, its underline values and one
 * 600 width, which getCharWidth returns for every character.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierFont extends StandardFont
{
	@Override
	protected void load()
	{
		m_bboxLeft=-23;
		m_bboxBottom=-250;
		m_bboxRight=715;
		m_bboxTop=805;
		m_underlinePosition=-100;
		m_underlineThickness=50;
		// largeur commune a tous les caracteres
		m_iCommonWidth=600;
	}

	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.COURIER;
	}

}
