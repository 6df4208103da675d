/*
 * Creates DateTimeStamp properties, either empty or from text and parameters; create ignores its
 * ParseSettings argument.
 */
package fr.pcsoft.wdjava.agenda;

final class DateTimeStampFactory implements ObjectFactory<WDICalendar.DateTimeStamp>
{
	DateTimeStampFactory()
	{
		super();
	}

	@Override
	public WDICalendar.DateTimeStamp createEmpty()
	{
		return new WDICalendar.DateTimeStamp();
	}

	@Override
	public WDICalendar.DateTimeStamp create(final String text, final ParseSettings settings, final ParameterMap parameters)
	{
		return new WDICalendar.DateTimeStamp(text, parameters);
	}
}
