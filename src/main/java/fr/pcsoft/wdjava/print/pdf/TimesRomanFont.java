/*
 * StandardFont subclass that reports TIMES as its type and keeps all other base behaviour.
 */
package fr.pcsoft.wdjava.print.pdf;

class TimesRomanFont extends StandardFont
{
	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.TIMES;
	}

}
