/*
 * StandardFont subclass that reports TIMES_ITALIC as its type and keeps all other base behaviour.
 */
package fr.pcsoft.wdjava.print.pdf;

class TimesItalicFont extends StandardFont
{
	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.TIMES_ITALIC;
	}

}
