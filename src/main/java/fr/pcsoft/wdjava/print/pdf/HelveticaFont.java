/*
 * StandardFont subclass that reports HELVETICA as its type and keeps all other base behaviour.
 */
package fr.pcsoft.wdjava.print.pdf;

class HelveticaFont extends StandardFont
{
	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.HELVETICA;
	}

}
