/*
 * Converts string properties, with parse and format delegating to WDICalendar.parseText and
 * WDICalendar.formatText.
 */
package fr.pcsoft.wdjava.agenda;

final class StringConverter implements ValueConverter
{
	@Override
	public String format(Object value)
	{
		// The raw interface type means the value is cast, so a non-String argument throws
		// ClassCastException.
		return fromText((String)value);
	}

	public String fromText(String text)
	{
		return WDICalendar.formatText(text);
	}

	@Override
	public String parse(String text)
	{
		return WDICalendar.parseText(text);
	}
}
