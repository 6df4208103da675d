package fr.pcsoft.wdjava.agenda;

final class DateEndFactory implements ObjectFactory<WDICalendar.DateEnd>
{
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.ParseSettings, fr.pcsoft.wdjava.agenda.ParameterMap)
	 */
	@Override
	public WDICalendar.DateEnd create(String p, ParseSettings declaration, ParameterMap context)
	{
		return new WDICalendar.DateEnd(p,context);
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
