/*
 * Base for calendar properties that hold a plain string, converted through
 * WDICalendar.TEXT_CONVERTER. It copies the value to and from a WDObjet property. An empty string
 * is both its default and the value that counts as empty.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

abstract class TextItem extends ValueProperty<String> {

	public TextItem(String pValue, ParameterMap pParam) {
		super(pValue, pParam);
	}

	protected TextItem() {
		super();
	}

	@Override
	public boolean isEmpty() {
		return StringUtils.isEmpty(getValue());
	}

	@Override
	protected ValueConverter<String> getConverter() {
		return WDICalendar.TEXT_CONVERTER;
	}

	@Override
	protected void writeTo(WDObjet pObj) {
		EWDPropriete _prop = getProperty();
		if (_prop != null) {
			pObj.setProp(_prop, getValue());
		}
	}

	@Override
	public void readFrom(WDObjet pObj) {
		// The object's string is stored as it is, with no parsing.
		setValue(pObj.getString());
	}

	@Override
	protected String createDefault() {
		return "";
	}

}
