/*
 * Pass-through converter: parse and format both return their argument unchanged; EventParser uses
 * it when splitting a rule into parts.
 */
package fr.pcsoft.wdjava.agenda;

class IdentityConverter implements ValueConverter<String>
{
	final EventParser parser;
	IdentityConverter( EventParser parser )
	{
		super();
		this.parser = parser;
	}

	@Override
	public String parse(String text)
	{
		return text;
	}

	@Override
	public String format(String value)
	{
		return value;
	}
}
