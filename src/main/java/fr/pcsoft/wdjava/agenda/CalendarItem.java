/*
 * Base for calendar properties whose value is a NamedValue pair holding a name and a value,
 * converted through WDICalendar.NAMED_VALUE_CONVERTER. It writes its toString form to a WDObjet
 * property and reads back by parsing the object's string. When building the context it adds the
 * name as a parameter. An item with neither name nor value counts as empty, and the default value
 * is null.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class CalendarItem extends ValueProperty<NamedValue> {

	/**
	 * strings[0] is the parameter key used in getContext, and strings[1] is the regular expression
	 * used by cleanText.
	 */
	private static final String[] strings = { decode(toChars("")), decode(toChars("")) };

	public CalendarItem(String pName, String pValue) {
		super();
		this.value = new NamedValue(pName, pValue);
	}

	/**
	 * Unescapes the text, then keeps only the first capture group if the pattern finds a match;
	 * with no match, the whole unescaped text is returned. The pattern is compiled again on each
	 * call.
	 */
	protected static String cleanText(String pText) {
		String _v = WDICalendar.unescape(pText);
		Pattern _p = Pattern.compile(strings[1]);
		Matcher _m = _p.matcher(_v);
		if (_m.find()) {
			_v = _m.group(1);
		}
		return _v;
	}

	protected CalendarItem() {
		super();
	}

	@Override
	public String toString() {
		// When both parts are present they are joined by a tab, so name "A" and value "B" give
		// "A\tB". A single present part is returned alone, and a null value or two empty parts
		// give an empty string.
		if (value != null) {
			String _n = value.getName();
			String _v = value.getValue();
			final boolean _hasName = !StringUtils.isEmpty(_n);
			final boolean _hasValue = !StringUtils.isEmpty(_v);
			if (_hasValue && _hasName)
				return _n + "\t" + _v;
			if (_hasValue)
				return _v;
			if (_hasName)
				return _n;
		}
		return "";
	}

	@Override
	protected ValueConverter<NamedValue> getConverter() {
		return WDICalendar.NAMED_VALUE_CONVERTER;
	}

	@Override
	protected void writeTo(WDObjet pObj) {
		EWDPropriete _prop = getProperty();
		if (_prop != null) {
			// Nothing is written when the subclass reports no property.
			pObj.setProp(_prop, toString());
		}
	}

	@Override
	public void readFrom(WDObjet pObj) {
		// Replaces the whole pair with whatever the converter parses from the object's string.
		value = WDICalendar.NAMED_VALUE_CONVERTER.parse(pObj.getString());
	}

	@Override
	public ParameterMap getContext(CalendarContext pContext) {
		// The name is added to the parameters only when it is not empty, before the superclass
		// builds the map.
		if (value != null && !StringUtils.isEmpty(value.getName())) {
			putParam(strings[0], value.getName());
		}
		return super.getContext(pContext);
	}

	@Override
	public boolean isEmpty() {
		return value == null || (StringUtils.isEmpty(value.getName()) && StringUtils.isEmpty(value.getValue()));
	}

	@Override
	protected NamedValue createDefault() {
		return null;
	}

	private static String decode(char p_str[]) {
		int _taille = p_str.length;
		for (int i = 0; _taille > i; i++) {
			int _key = 124;
			switch (i % 5) {
			case 0:
				_key = 114;
				break;
			case 1:
				_key = 20;
				break;
			case 2:
				_key = 80;
				break;
			case 3:
				_key = 72;
				break;
			}
			p_str[i] = (char) (p_str[i] ^ _key);
		}
		return new String(p_str).intern();
	}

	private static char[] toChars(String p_str) {
		char[] _chars = p_str.toCharArray();
		if (_chars.length == 1) {
			_chars[0] ^= 0x7c;
		}
		return _chars;
	}
}
