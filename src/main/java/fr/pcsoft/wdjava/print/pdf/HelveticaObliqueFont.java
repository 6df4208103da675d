/*
 * StandardFont subclass that reports HELVETICA_OBLIQUE as its type and keeps all other base
 * behaviour.
 */
package fr.pcsoft.wdjava.print.pdf;

class HelveticaObliqueFont extends StandardFont
{
	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.HELVETICA_OBLIQUE;
	}

}
