/*
 * Base for properties holding a list of strings. Text from the calendar is split and joined by the
 * shared string converter through ListProperty. readFrom appends the pieces of a WDObjet's string,
 * split by StringUtils.split. writeTo joins the items with a class-level separator and sets them
 * on the mapped property.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

abstract class StringListProperty extends ListProperty<String>
{
	/**
	 * Set once, when the class loads; used only by writeTo.
	 */
	private static final String separator;
	
	public StringListProperty(String dstring, ParameterMap context)
	{
		super(dstring, context);
	}
	

	
	@Override
	public void readFrom(WDObjet objet)
	{
		String text = objet.getString();
		// An empty source adds nothing, and existing items are kept because readFrom only appends.
		if (StringUtils.isEmpty(text))
			return;
		String[] items = StringUtils.split(text);
		if (items != null && items.length > 0)
		{
			// addItem drops null pieces.
			for (String s : items) addItem(s);
		}
	}
	
	@Override
	protected void writeTo(WDObjet objet)
	{
		EWDPropriete id = getProperty();
		if (id != null)
		{
			StringBuilder builder = new StringBuilder();
			for (String s : items)
			{
				// The separator goes only between items, so an empty list writes an empty string
				// and one item is written unchanged.
				if (builder.length() > 0) builder.append(separator);
				builder.append(s);
			}
			objet.setProp(id, builder.toString());
		}
	}
	
	public StringListProperty()
	{
		super();
	}
	
	@Override
	protected ValueConverter<String> getConverter()
	{
		return WDICalendar.stringConverter;
	}
	
	// Décodage XOR d'une chaîne constante
	private static String decrypt(char[] chars)
	{
		for (int i = 0, max = chars.length; max > i; i++)
		{
			char c = chars[i];
			switch (i % 5) {
				case 0: c ^= 81; break;
				case 1: c ^= 63; break;
				case 2: c ^= 57; break;
				case 3: c ^= 85; break;
				default: c ^= 72;
			}
			chars[i]=c;
		}
		return new String(chars).intern();
	}
	
	private static char[] toChars(String str){
		char[] chars = str.toCharArray();
		if (chars.length == 1) chars[0] = (char)(chars[0] ^ 72);
		return chars;
	}
	
	static {
		separator = decrypt(toChars(""));
	}
}
