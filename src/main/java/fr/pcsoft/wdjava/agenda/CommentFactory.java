/*
 * Supplies comment properties through the generic factory contract: createEmpty yields a blank
 * WDICalendar.Comment, and create builds one from the raw text and its parameter map.
 */
package fr.pcsoft.wdjava.agenda;

final class CommentFactory implements ObjectFactory<WDICalendar.Comment>
{
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#createEmpty()
	 */
	@Override
	public WDICalendar.Comment createEmpty()
	{
		return new WDICalendar.Comment();
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.ParseSettings, fr.pcsoft.wdjava.agenda.ParameterMap)
	 */
	@Override
	public WDICalendar.Comment create(String value, ParseSettings settings, ParameterMap context)
	{
		// The parse settings are not used; only the text and the parameter map reach the
		// constructor.
		return new WDICalendar.Comment(value,context);
	}
	
}
