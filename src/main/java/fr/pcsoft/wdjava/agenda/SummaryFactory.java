/*
 * Builds WDICalendar.Summary items, either empty or from a raw value and its parameters, leaving
 * the parse settings unused.
 */
package fr.pcsoft.wdjava.agenda;

final class SummaryFactory implements ObjectFactory<WDICalendar.Summary> {

	@Override
	public WDICalendar.Summary create(String pValue, ParseSettings pSettings, ParameterMap pParam) {
		return new WDICalendar.Summary(pValue, pParam);
	}

	@Override
	public WDICalendar.Summary createEmpty() {
		return new WDICalendar.Summary();
	}

}
