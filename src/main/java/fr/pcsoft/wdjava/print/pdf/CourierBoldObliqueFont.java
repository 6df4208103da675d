/*
 * Gives Courier Bold Oblique fixed metrics: load() sets its bounding box, its underline values and
 * a shared width of 600, which getCharWidth returns for all characters.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierBoldObliqueFont extends StandardFont
{

	@Override
	protected void load()
	{
		m_bboxLeft=-57;
		m_bboxBottom=-250;
		m_bboxRight=869;
		m_bboxTop=801;
		m_underlinePosition=-100;
		m_underlineThickness=50;
		// largeur commune a tous les caracteres
		m_iCommonWidth=600;
	}

	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.COURIER_BOLD_OBLIQUE;
	}

}
