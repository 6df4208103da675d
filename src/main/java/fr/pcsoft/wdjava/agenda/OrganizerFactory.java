/*
 * Builds organizer properties. Unlike the simple factories, create does not hand the parameter map
 * to the constructor. Instead it reads one named parameter from the map as the organizer's name,
 * and passes the value through CalendarItem.cleanText as the second argument.
 */
package fr.pcsoft.wdjava.agenda;

final class OrganizerFactory implements ObjectFactory<WDICalendar.Organizer> {
	/**
	 * The parameter key is set once, when the class loads.
	 */
	private static final String paramName;
	
	static {

		paramName = OrganizerFactory.decrypt(OrganizerFactory.toChars(""));
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#createEmpty()
	 */
	@Override
	public WDICalendar.Organizer createEmpty()
	{
		return new WDICalendar.Organizer();
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ObjectFactory#create(java.lang.String, fr.pcsoft.wdjava.agenda.ParseSettings, fr.pcsoft.wdjava.agenda.ParameterMap)
	 */
	@Override
	public WDICalendar.Organizer create(String value, ParseSettings settings, ParameterMap context)
	{
		String name = "";
		// With no parameter map, the name stays empty; the parse settings are not consulted.
		if (context != null) name = context.getFirst(OrganizerFactory.paramName);
		// Only the value text is cleaned; the name is passed exactly as stored in the map.
		return new WDICalendar.Organizer(name, CalendarItem.cleanText(value));
	}

	
	// Décodage XOR d'une chaîne constante
	private static String decrypt(char[] chars)
	{
		for (int i = 0, max = chars.length; max > i; i++)
		{
			char c = chars[i];
			switch (i % 5) {
				case 0: c ^= 34; break;
				case 1: c ^= 100; break;
				case 2: c ^= 18; break;
				case 3: c ^= 100; break;
				default: c ^= 9;
			}
			chars[i]=c;
		}
		return new String(chars).intern();
	}
	
	private static char[] toChars(String str){
		char[] chars = str.toCharArray();
		if (chars.length == 1) chars[0] = (char)(chars[0] ^ 9);
		return chars;
	}
}
