/*
 * Supplies recurrence-rule properties: createEmpty yields a blank WDICalendar.RecurrenceRule, and
 * create builds one from the raw text and its parameter map.
 */
package fr.pcsoft.wdjava.agenda;

final class RecurrenceRuleFactory implements ObjectFactory<WDICalendar.RecurrenceRule>
{
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#createEmpty()
	 */
	@Override
	public WDICalendar.RecurrenceRule createEmpty()
	{
		return new WDICalendar.RecurrenceRule();
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.ParseSettings, fr.pcsoft.wdjava.agenda.ParameterMap)
	 */
	@Override
	public WDICalendar.RecurrenceRule create(String value, ParseSettings settings, ParameterMap context)
	{
		// The parse settings are not used; the text and the parameter map go straight to the
		// constructor.
		return new WDICalendar.RecurrenceRule(value, context);
	}
	
}
