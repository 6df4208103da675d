/*
 * Supplies description properties: createEmpty yields a blank WDICalendar.Description, and create
 * builds one from the raw text and its parameter map.
 */
package fr.pcsoft.wdjava.agenda;

final class DescriptionFactory implements ObjectFactory<WDICalendar.Description>
{
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#createEmpty()
	 */
	@Override
	public WDICalendar.Description createEmpty()
	{
		return new WDICalendar.Description();
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.ParseSettings, fr.pcsoft.wdjava.agenda.ParameterMap)
	 */
	@Override
	public WDICalendar.Description create(String value, ParseSettings settings, ParameterMap context)
	{
		// The parse settings are ignored; only the text and the parameter map are passed on.
		return new WDICalendar.Description(value,context);
	}
	
	
}
