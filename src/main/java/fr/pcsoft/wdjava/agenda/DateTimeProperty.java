/*
 * Base for properties whose value is a calendar date-time. Text is parsed through the shared
 * date-time converter, and a new instance defaults to the current moment. readFrom and writeTo
 * move the value between the property and a WDObjet. When writing, the time-zone ID comes from the
 * property's parameter map, which getContext fills from the calendar context. If no ID is stored,
 * the JVM default zone is used.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeZoneUtils;

import java.util.Date;
import java.util.TimeZone;

abstract class DateTimeProperty extends ValueProperty<DateTimeValue>
{
	
	/**
	 * This key is set once, when the class loads, and all instances use it to store and look up
	 * the zone ID in their parameter map.
	 */
	private static final String	timezoneKey;
	
	protected DateTimeProperty()
	{
		super();
	}
	
	@Override
	protected void writeTo(WDObjet objet)
	{
		// Nothing is written when the subclass maps to no WDObjet property.
		if (getProperty() != null)
		{
			String timeZoneID = "";
			// Without a parameter map, the ID stays empty and the conversion falls back to the
			// default zone.
			if (context != null) timeZoneID = context.getFirst(timezoneKey);
			objet.setProp(getProperty(), getValue().toWDDateHeure(
					StringUtils.isEmpty(timeZoneID) ? TimeZone.getDefault() : TimeZoneUtils.getTimeZone(timeZoneID)));
		}
	}
	
	@Override
	protected DateTimeValue createDefault()
	{
		return new DateTimeValue(new Date());
	}
	
	@Override
	public ParameterMap getContext(CalendarContext context)
	{
		// Stores the calendar's zone ID in this property's own map, the same map writeTo reads,
		// before returning it.
		putParam(timezoneKey, context.getTimeZone().getID());
		return super.getContext(context);
	}
	
	@Override
	public boolean isEmpty()
	{
		// A date-time always holds a value, since the no-argument constructor sets the current
		// time, so it never reports itself as empty.
		return false;
	}

	@Override
	public void readFrom(WDObjet objet)
	{
		// Replaces the value with a timed, non-UTC date-time taken from the WDObjet.
		setValue(new DateTimeValue(fr.pcsoft.wdjava.core.NameUtils.getDate(objet, true, false)));
	}
	
	@Override
	protected ValueConverter<DateTimeValue> getConverter()
	{
		return WDICalendar.dateTimeConverter;
	}
	
	protected DateTimeProperty(String dstring, ParameterMap context)
	{
		super(dstring, context);
	}
	
	// Décodage XOR d'une chaîne constante
	private static String decrypt(char[] chars)
	{
		for (int i = 0, max = chars.length; max > i; i++)
		{
			char c = chars[i];
			switch (i % 5) {
				case 0: c ^= 52; break;
				case 1: c ^= 39; break;
				case 2: c ^= 70; break;
				case 3: c ^= 73; break;
				default: c ^= 92;
			}
			chars[i]=c;
		}
		return new String(chars).intern();
	}
	
	private static char[] toChars(String str){
		char[] chars = str.toCharArray();
		if (chars.length == 1) chars[0] = (char)(chars[0] ^ 92);
		return chars;
	}
	
	static {
		timezoneKey = decrypt(toChars(""));
	}
}
