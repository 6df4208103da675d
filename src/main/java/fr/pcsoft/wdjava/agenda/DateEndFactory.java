/*
 * Supplies end-date properties: create hands the raw text and parameter map to the
 * WDICalendar.DateEnd constructor, and createEmpty yields one with default content.
 */
package fr.pcsoft.wdjava.agenda;

final class DateEndFactory implements ObjectFactory<WDICalendar.DateEnd>
{
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.ParseSettings, fr.pcsoft.wdjava.agenda.ParameterMap)
	 */
	@Override
	public WDICalendar.DateEnd create(String value, ParseSettings settings, ParameterMap context)
	{
		// The parse settings are not consulted here.
		return new WDICalendar.DateEnd(value,context);
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#createEmpty()
	 */
	@Override
	public WDICalendar.DateEnd createEmpty()
	{
		return new WDICalendar.DateEnd();
	}
	
}
