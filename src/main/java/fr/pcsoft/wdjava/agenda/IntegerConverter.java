/*
 * Converts integer property text: parse first passes the text through WDICalendar.parseText and
 * then reads it as an integer, and format writes the decimal string.
 */
package fr.pcsoft.wdjava.agenda;

final class IntegerConverter implements ValueConverter<Integer>
{
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ValueConverter#parse(java.lang.String)
	 */
	@Override
	public Integer parse(String text)
	{
		return fr.pcsoft.wdjava.core.NameUtils.parseInteger(WDICalendar.parseText(text));
	}

	@Override
	public String format(Integer value)
	{
		// The value must be non-null.
		return value.toString();
	}
}
