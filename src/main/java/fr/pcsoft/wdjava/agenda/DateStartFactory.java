/*
 * Supplies start-date properties: createEmpty yields a WDICalendar.DateStart with default content,
 * and create builds one from the raw text and its parameter map.
 */
package fr.pcsoft.wdjava.agenda;

final class DateStartFactory implements ObjectFactory<WDICalendar.DateStart>
{
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#createEmpty()
	 */
	@Override
	public WDICalendar.DateStart createEmpty()
	{
		return new WDICalendar.DateStart();
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.ParseSettings, fr.pcsoft.wdjava.agenda.ParameterMap)
	 */
	@Override
	public WDICalendar.DateStart create(String value, ParseSettings settings, ParameterMap context)
	{
		// The parse settings are not consulted; the text and parameter map go straight to the
		// constructor.
		return new WDICalendar.DateStart(value,context);
	}
	
}
