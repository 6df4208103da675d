/*
 * Creates Uid properties, either empty or from text and parameters, ignoring the ParseSettings
 * passed to create.
 */
package fr.pcsoft.wdjava.agenda;

final class UidFactory implements ObjectFactory<WDICalendar.Uid>
{
	UidFactory()
	{
		super();
	}

	@Override
	public WDICalendar.Uid createEmpty()
	{
		return new WDICalendar.Uid();
	}

	@Override
	public WDICalendar.Uid create(final String text, final ParseSettings settings, final ParameterMap parameters)
	{
		return new WDICalendar.Uid(text, parameters);
	}
}
