/*
 * StandardFont subclass that reports TIMES_BOLD_ITALIC as its type and keeps all other base
 * behaviour.
 */
package fr.pcsoft.wdjava.print.pdf;

class TimesBoldItalicFont extends StandardFont
{
	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.TIMES_BOLD_ITALIC;
	}

}
