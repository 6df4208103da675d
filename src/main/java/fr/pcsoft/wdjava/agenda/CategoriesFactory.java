/*
 * Builds WDICalendar.Categories items: createEmpty gives a blank one, and create passes on the raw
 * value and parameters but ignores the parse settings.
 */
package fr.pcsoft.wdjava.agenda;

final class CategoriesFactory implements ObjectFactory<WDICalendar.Categories> {

	@Override
	public WDICalendar.Categories createEmpty() {
		return new WDICalendar.Categories();
	}

	@Override
	public WDICalendar.Categories create(String pValue, ParseSettings pSettings, ParameterMap pParam) {
		return new WDICalendar.Categories(pValue, pParam);
	}

}
