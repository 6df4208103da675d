/*
 * Converts a recurrence rule string into a Recurrence. parse splits the input on semicolons into
 * name=value parts, uppercases and normalizes each name, and splits each value on commas into a
 * KeyedCache. It then feeds single values through parseFirst and integer lists through
 * parseIntegers into a RecurrenceBuilder, and reads day entries with a regex before building.
 * format just returns the Recurrence's toString.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.KeyedCache;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EventParser implements ValueConverter<Recurrence>
{
	/**
	 * Parameter names and one regex used by parse, filled in the static block.
	 */
	private static final String[] strings;
	private EventParser( )
	{
		super();
	}

	/**
	 * The AccessTag argument is unused; it only exposes the private constructor at package level.
	 */
	EventParser( AccessTag tag )
	{
		this();
	}

	@Override
	public String format(Recurrence value)
	{
		return value.toString();
	}

	@Override
	public Recurrence parse(String input)
	{
		final KeyedCache<String,String> params = new KeyedCache<String,String>();
		for (String s : WDICalendar.splitValues(input, ';', new IdentityConverter(this)))
		{
			final int k = s.indexOf('=');
			// k > 0 skips parts with no '=' and parts that start with '=', which would have an
			// empty name.
			if (k > 0)
			{
				params.putAll(WDICalendar.normalizeName(s.substring(0, k).toUpperCase()),
					WDICalendar.splitValues(s.substring(k+1), ',', WDICalendar.textConverter));
			}
		}
		
		final RecurrenceBuilder builder = new RecurrenceBuilder();
		// Every builder call below gets null when its key is absent; an unrecognised frequency
		// name also yields null through FrequencyConverter.
		builder.frequency(parseFirst(params, strings[ 13 ], new FrequencyConverter(this)));
		builder.until(parseFirst(params, strings[ 7 ], WDICalendar.dateConverter));
		builder.number(parseFirst(params, strings[ 0 ], WDICalendar.integerConverter));
		builder.number(parseFirst(params, strings[ 5 ], WDICalendar.integerConverter));
		builder.bySecond(parseIntegers(params, strings[ 2 ]));
		builder.byMinute(parseIntegers(params, strings[ 3 ]));
		builder.byHour(parseIntegers(params, strings[ 6 ]));
		builder.byMonthDay(parseIntegers(params, strings[ 9 ]));
		builder.byYearDay(parseIntegers(params, strings[ 4 ]));
		builder.byWeekNo(parseIntegers(params, strings[ 11 ]));
		builder.byMonth(parseIntegers(params, strings[ 12 ]));
		builder.bySetPos(parseIntegers(params, strings[ 1 ]));
		// Compiled on every parse call. Group 1 is read as an optional number and group 2 as a day
		// abbreviation.
		final Pattern p = Pattern.compile(strings[ 8 ]);
		final List<String> l = params.get(strings[ 10 ]);
		if (l != null)
		{
			Matcher m;
			for (String v : l)
			{
				m = p.matcher(v);
				if (m.find())
				{
					final Weekday abbr = Weekday.valueOfAbbr(m.group(2));
					// Entries whose abbreviation Weekday does not recognise are skipped; a missing
					// group 1 adds the day with a null count.
					if (abbr == null)
					{
						continue;
					}
					final String num = m.group(1);
					builder.addDay((num == null) ? null : Integer.valueOf(num), abbr);
				}
			}
		}
		return builder.build();
	}

	/**
	 * Returns null, not an empty list, when the key is absent; otherwise converts every value in
	 * order with integerConverter.
	 */
	private List<Integer> parseIntegers(KeyedCache<String,String> params, String key)
	{
		List<Integer> list = null;
		if (params.containsKey(key))
		{
			final List<String> values = params.get(key);
			list = new LinkedList<Integer>();
			for (String value : values)
			{
				list.add(WDICalendar.integerConverter.parse(value));
			}
		}
		return list;
	}
	/**
	 * Converts only the first value, so extra values are ignored, and an absent or empty list
	 * yields null. The cast to T is unchecked, so the converter passed in decides the real type.
	 */
	private <T> T parseFirst(final KeyedCache<String,String> params, final String key, final ValueConverter<T> converter)
	{
		Object result = null;
		final List<String> values = params.get(key);
		if (values != null && !values.isEmpty())
		{
			result = converter.parse(values.get(0));
		}
		return (T) result;
	}
	
	private final static String xorChars(final char[] tc)
	{
		final int length = tc.length;
		int k = 0;
		while (length > k)
		{
			// XORs each char with a key cycling every five positions through 124, 123, 94, 11 and
			// 60, then interns the result.
			tc[k] = (char) (tc[k] ^ (k % 5 == 0 ? 124 : (k % 5 == 1 ? 123
				: (k % 5 == 2 ? 94 : (k % 5 == 3 ? 11 : 60)))));
			++k;
		}
		return new String(tc).intern();
	}

	private static char[] prepareKey(final String key)
	{
		final char[] tc = key.toCharArray();
		// A one-character key is first XORed with 60; longer keys pass unchanged.
		if (tc.length == 1)
		{
			final char v = tc[0];
			tc[0] = (char) (v ^ 60);
		}
		return tc;
	}
	static
	{
		strings = new String[14];
		strings[ 0 ] = xorChars(prepareKey(""));
		strings[ 1 ] = xorChars(prepareKey(""));
		strings[ 2 ] = xorChars(prepareKey(""));
		strings[ 3 ] = xorChars(prepareKey(""));
		strings[ 4 ] = xorChars(prepareKey(""));
		strings[ 5 ] = xorChars(prepareKey(""));
		strings[ 6 ] = xorChars(prepareKey(""));
		strings[ 7 ] = xorChars(prepareKey(""));
		strings[ 8 ] = xorChars(prepareKey(""));
		strings[ 9 ] = xorChars(prepareKey(""));
		strings[ 10 ] = xorChars(prepareKey(""));
		strings[ 11 ] = xorChars(prepareKey(""));
		strings[ 12 ] = xorChars(prepareKey(""));
		strings[ 13 ] = xorChars(prepareKey(""));
	};
}
