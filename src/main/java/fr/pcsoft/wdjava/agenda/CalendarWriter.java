/*
 * Writes a calendar tree as text lines through a FoldingWriter created with 75. write starts at
 * the root, and writeComponent recurses through it. Each component is written as a begin line,
 * then a version line for an ICalendar only, then all its properties, then all its children, then
 * an end line. Each line is built by writeLine as the key, optional ;name=value parameters, a
 * colon and the escaped value, followed by strings[1]. Keys and patterns come from xorChars in
 * field initializers and the static block.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.FoldingWriter;
import fr.pcsoft.wdjava.core.utils.KeyedCache;

import java.io.IOException;
import java.io.Writer;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CalendarWriter
		extends FoldingWriter
{
	/**
	 * Line keywords used below: strings[2] begins a component, strings[0] ends it, strings[3] keys
	 * the version, strings[1] ends each line, and strings[4] replaces unsafe text in values.
	 */
	private static final String[] strings;
	private final static String[] strings()
	{
		final String[] tmp = new String[5];
		tmp[0] = xorChars(prepareKey(""));
		tmp[1] = xorChars(prepareKey(""));
		tmp[2] = xorChars(prepareKey(""));
		tmp[3] = xorChars(prepareKey(""));
		tmp[4] = xorChars(prepareKey(""));

		return tmp;
	}
	private static final Pattern quotePattern = Pattern.compile(xorChars(prepareKey("")));
	private static final Pattern unsafePattern = Pattern.compile(xorChars(prepareKey("")));
	/**
	 * Filled once in the static block; stripControl tests each char against it, and chars at 128
	 * or above read as unset in the BitSet, so they are kept.
	 */
	private static final BitSet controlChars = new BitSet(128);

	public final void write(final WDICalendar.ICalendar calendar)
		throws IOException
	{
		// One CalendarContext, created with null, is shared by every property written during this
		// call.
		writeComponent(calendar, new CalendarContext(null));
	}
	private void writeProperty(final PropertyBase property, final CalendarContext context)
			throws IOException
	{
		// The property supplies its own key, its parameters derived from the context, and its
		// value text.
		writeLine(property.getKey(), property.getContext(context), property.toText());
	}
	private void writeLine(final String key, final String value)
			throws IOException
	{
		writeLine(key, null, value);
	}
	private void writeEnd(final String name)
			throws IOException
	{
		writeLine(strings[0], name);
	}
	private void writeBegin(final String name)
			throws IOException
	{
		writeLine(strings[2], name);
	}
	private void writeVersion()
			throws IOException
	{
		writeLine(strings[3], FormatVersion.V2_0.getVersion());
	}
	/**
	 * Replaces each unsafePattern match in a main value with strings[4]; escapeValue uses a plain
	 * space for the same pattern in parameter values.
	 */
	private String sanitize(final String value)
	{
		final Matcher m = unsafePattern.matcher(value);
		return m.replaceAll(strings[4]);
	}
	private String escapeText(final String text)
	{
		// A null value is written as nothing after the colon.
		if (text == null)
		{
			return "";
		}
		return sanitize(text);
	}
	/**
	 * The value is escaped before the key is appended. Parameters with an empty value list are
	 * skipped, so no bare name= is written. Multiple values are joined with commas, and each one
	 * passes through escapeValue and is wrapped in double quotes when quotePattern matches all of
	 * it. For example, a parameter X with values a and b, neither matching, gives ;X=a,b.
	 */
	private void writeLine(final String key, final ParameterMap parameters, final String value)
			throws IOException
	{
		final String v = escapeText(value);
		append(key);
		String b;
		String name;
		List<String> values;
		if (parameters != null)
		{
			for (Map.Entry<String, List<String>> e : parameters)
			{
				name = e.getKey();
				values = e.getValue();
				if (values.isEmpty())
				{
					continue;
				}
				append(';').append(name).append('=');
				boolean first = true;
				for (String value2 : values)
				{
					if (!first)
					{
						append(',');
					}
					b = escapeValue(value2);
					// Values matching the pattern are written between double quotes
					if (quotePattern.matcher(b).matches())
					{
						append('"');
						append(b);
						append('"');
					}
					else
					{
						append(b);
					}
					first = false;
				}
			}
		}
		append(':');
		append(v);
		append(strings[1]);
	}
	private String escapeValue(final String value)
	{
		// Control characters are removed first, and double quotes then become single quotes so
		// they cannot collide with the quotes writeLine may add. Finally, unsafePattern matches
		// become spaces.
		final String v = stripControl(value).replace('"', '\'');
		final Matcher m = unsafePattern.matcher(v);
		return m.replaceAll(" "); //$NON-NLS-1$
	}
	/**
	 * Copies lazily: the StringBuilder is created only at the first control character, seeded with
	 * the text before it, and if none is found the same string is returned. Example: for "ab",
	 * char 1, "c", the builder starts as "ab", skips char 1 and appends "c", giving "abc".
	 */
	private String stripControl(final String value)
	{
		final int len = value.length();
		StringBuilder result = null;
		char c;
		for (int i = 0; i < len; i++)
		{
			c = value.charAt(i);
			if (controlChars.get(c))
			{
				if (result == null)
				{
					result = new StringBuilder(value.length());
					result.append(value.substring(0, i));
				}
			}
			else if (result != null)
			{
				result.append(c);
			}
		}
		return result == null ? value : result.toString();
	}

	static
	{
		strings = strings();
		// Control characters, except tab, line feed and carriage return
		final BitSet s = new BitSet(128);
		s.set(0, 31);
		s.set(127);
		s.set(9, false);
		s.set(10, false);
		s.set(13, false);
		controlChars.or(s);
	};
	/**
	 * Properties are written before children, each group in the order the cache iterates its class
	 * keys, and every child recurses with the same context.
	 */
	private void writeComponent(final CalendarComponent component,
			final CalendarContext context)
			throws IOException
	{
		final String name = component.getName();
		writeBegin(name);
		// Only an ICalendar gets the version line, right after its begin line.
		if (component instanceof WDICalendar.ICalendar)
		{
			writeVersion();
		}
		{
			final KeyedCache<Class<? extends PropertyBase>, PropertyBase> properties = component.propertiesByType;
			for (Map.Entry<Class<? extends PropertyBase>, List<PropertyBase>> e : properties)
			{
				for (PropertyBase property : e.getValue())
				{
					writeProperty(property, context);
				}
			}
		}
		{
			final KeyedCache<Class<? extends CalendarComponent>, CalendarComponent> components = component.childrenByType;
			for (Map.Entry<Class<? extends CalendarComponent>, List<CalendarComponent>> e : components)
			{
				for (CalendarComponent child : e.getValue())
				{
					writeComponent(child, context);
				}
			}
		}
		writeEnd(name);
	}
	public CalendarWriter(final Writer writer)
	{
		// 75 is passed to FoldingWriter as its limit.
		super(writer, 75);
	}

	/**
	 * A one-character key has its char XORed with 107 before xorChars runs; longer keys pass
	 * through unchanged.
	 */
	private static char[] prepareKey(final String key)
	{
		final char[] tc = key.toCharArray();
		if (tc.length == 1)
		{
			final char v = tc[0];
			tc[0] = (char) (v ^ 107);
		}
		return tc;
	}
	/**
	 * XORs each char with a key cycling every five positions through 120, 120, 38, 127 and 107,
	 * then interns the result.
	 */
	private static String xorChars(final char[] tc)
	{
		final int length = tc.length;
		int k = 0;
		while (length > k)
		{
			tc[k] = (char) (tc[k] ^ (k % 5 == 0 ? 120 : (k % 5 == 1 ? 120
				: (k % 5 == 2 ? 38 : (k % 5 == 3 ? 127 : 107)))));
			++k;
		}
		return new String(tc).intern();
	}
}
