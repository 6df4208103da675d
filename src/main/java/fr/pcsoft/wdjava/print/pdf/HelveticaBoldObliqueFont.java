/*
 * StandardFont subclass that reports HELVETICA_BOLD_OBLIQUE as its type and keeps all other base
 * behaviour.
 */
package fr.pcsoft.wdjava.print.pdf;

class HelveticaBoldObliqueFont extends StandardFont
{
	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.HELVETICA_BOLD_OBLIQUE;
	}

}
