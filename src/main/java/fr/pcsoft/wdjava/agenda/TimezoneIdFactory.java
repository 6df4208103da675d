/*
 * Supplies time-zone ID properties: createEmpty yields a blank WDICalendar.TimezoneId, and create
 * builds one from the raw text and its parameter map.
 */
package fr.pcsoft.wdjava.agenda;

final class TimezoneIdFactory implements ObjectFactory<WDICalendar.TimezoneId>
{
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#createEmpty()
	 */
	@Override
	public WDICalendar.TimezoneId createEmpty()
	{
		return new WDICalendar.TimezoneId();
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.ParseSettings, fr.pcsoft.wdjava.agenda.ParameterMap)
	 */
	@Override
	public WDICalendar.TimezoneId create(String value, ParseSettings settings, ParameterMap context)
	{
		// The parse settings are ignored; only the text and the parameter map are passed on.
		return new WDICalendar.TimezoneId(value,context);
	}
	
}
