/*
 * Supplies location properties: createEmpty yields a blank WDICalendar.Location, and create builds
 * one from the raw text and its parameter map.
 */
package fr.pcsoft.wdjava.agenda;

final class LocationFactory implements ObjectFactory<WDICalendar.Location>
{
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#createEmpty()
	 */
	@Override
	public WDICalendar.Location createEmpty()
	{
		return new WDICalendar.Location();
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.ParseSettings, fr.pcsoft.wdjava.agenda.ParameterMap)
	 */
	@Override
	public WDICalendar.Location create(String value, ParseSettings settings, ParameterMap context)
	{
		// The parse settings are not used; only the text and the parameter map are passed.
		return new WDICalendar.Location(value,context);
	}
	
}
