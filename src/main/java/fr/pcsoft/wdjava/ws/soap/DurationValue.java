/*
 * Holds a signed duration split into years, months, days, hours, minutes, seconds and milliseconds
 * for a SOAP value. setFromObject parses text such as "-P1Y2M3DT4H5M6.5S" into the fields, and
 * toString writes them back in the same order. setFromWD and toWDObjet convert to and from a WD
 * duration by folding years and months into a day count. Error messages and part of the output
 * text come from the static strings table.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.NameUtils;

public class DurationValue extends TypedValue
{
	/**
	 * This fixed calendar is used only for WD conversions: a year counts as 360 days and a month
	 * as 30.
	 */
	private static final int DAYS_PER_YEAR = 360;
	private static final int DAYS_PER_MONTH = 30;

	private int years = 0;
	private int months = 0;
	private int days = 0;
	private int hours = 0;
	private int minutes = 0;
	private int seconds = 0;
	private int milliseconds = 0;
	private boolean negative = false;
	private static final String[] strings = {decode(toChars("")),
		                                     decode(toChars("")), 
		                                     decode(toChars("")),
		                                     decode(toChars("")), 
		                                     decode(toChars("")), 
		                                     decode(toChars("")),
		                                     decode(toChars("")),
		                                     decode(toChars("")), 
		                                     decode(toChars("")), 
		                                     decode(toChars("")),
		                                     decode(toChars("")),
		                                     decode(toChars("")),
		                                     decode(toChars("")), 
		                                     decode(toChars("")), 
		                                     decode(toChars("")),
		                                     decode(toChars("")), 
		                                     decode(toChars("")),
		                                     decode(toChars("")),
		                                     decode(toChars("")),
		                                     decode(toChars("")),
		                                     decode(toChars("")),
		                                     decode(toChars(""))};

	@Override
	public boolean setFromObject(Object obj)
	{
		super.setFromObject(obj);
		// Null is treated as empty text. That fails the first check, so the catch block logs it
		// and zeroes every field.
		String valueString = obj != null ? obj.toString() : "";
		try
		{
			if (valueString.equals(""))
				throw new IllegalArgumentException(strings[2]);
			final int len = valueString.length();
			int i = 0;
			char tmpChar;
			boolean neg = false;
			
			// An optional leading sign is skipped; only '-' is remembered.
			if (len > i)
				switch (tmpChar = valueString.charAt(i))
				{
					case '-':
						neg = true;
						i++;
						break;
					case '+':
						i++;
						break;
				}
			// The designator P must come next, after any sign. After this line, i points at the
			// first field.
			if (valueString.charAt(i++) != 'P')
				throw new IllegalArgumentException(strings[15]);
			StringBuilder sb = new StringBuilder();
			// Each field starts at -1, meaning not seen yet. This lets a repeated designator, or
			// one that comes after a later field, be rejected.
			int span = -1;
			int year = -1;
			int month = -1;
			int hour = -1;
			int minute = -1;
			int second = -1;
			int ms = -1;
			int day = -1;
			// Holds the whole-seconds part read before a '.' until the closing S supplies the
			// fraction.
			int wholeSeconds = -1;

			// Becomes 1 once T is read. After it, M means minutes instead of months, and Y and D
			// are rejected.
			int inTime = 0;
			// Digits collect in sb. Each non-digit other than T closes the pending number and
			// decides which field receives it.
			for (; i < len; i++)
				if (Character.isDigit(tmpChar = valueString.charAt(i)))
					sb.append(tmpChar);
				else if (tmpChar == 'T')
					if (inTime != 0)
						throw new IllegalArgumentException(strings[17]);
					else
					{
						inTime = 1;
					}
				else
				{
					// A designator with no digits before it counts as 0, so "PTM" sets minutes to
					// 0.
					if (sb.length() > 0)
						try
						{
							// A digit run too large for an int fails here and is reported as an
							// argument error.
							span = Integer.parseInt(sb.toString());
						} catch (NumberFormatException nfe)
						{
							throw new IllegalArgumentException(strings[20]);
						}
					else
						span = 0;
					// The digit count is kept so that a fraction can be scaled to milliseconds.
					int digits = sb.length();
					sb.setLength(0);
					// A '.' was already seen, so only S may end the fractional seconds, and only
					// inside the time part.
					if (wholeSeconds >= 0)
					{
						if (tmpChar != 'S')
							throw new IllegalArgumentException(strings[1]);
						if (inTime == 0)
							throw new IllegalArgumentException(strings[6]);
						if (second != -1)
							throw new IllegalArgumentException(strings[13]);
						// Scales the fraction to three places. ".5" gives 5×10² = 500 ms, ".25"
						// gives 250, and ".1234" gives round(123.4) = 123.
						ms = (int) Math.round(span * Math.pow(10, 3 - digits));
						second = wholeSeconds;
						wholeSeconds = -1;
					} else if (tmpChar == '.')
						wholeSeconds = span;
					else if (inTime != 0)
					{
						if ((tmpChar == 'Y') || (tmpChar == 'D'))
							throw new IllegalArgumentException(strings[12]);
						if (tmpChar == 'S')
						{
							if (second != -1)
								throw new IllegalArgumentException(strings[13]);
							second = span;
							ms = 0;
						}
						else if (tmpChar == 'M')
						{
							// Inside the time part, fields must appear in the order H, M, S. Each
							// check rejects a repeat, or a field placed after a later one.
							if (minute != -1)
								throw new IllegalArgumentException(strings[5]);
							if (second != -1)
								throw new IllegalArgumentException(strings[14]);
							minute = span;
						}
						else if (tmpChar == 'H')
						{
							if (hour != -1)
								throw new IllegalArgumentException(strings[4]);
							if (minute != -1)
								throw new IllegalArgumentException(strings[3]);
							if (second != -1)
								throw new IllegalArgumentException(strings[11]);
							hour = span;
						}
					} else if ((tmpChar == 'H') || (tmpChar == 'S'))
					{
						// Before T, H and S are rejected. The date part takes Y, M and D in that
						// order, each at most once.
						throw new IllegalArgumentException(strings[9]);
					} else if (tmpChar == 'Y')
					{
						if (year != -1)
							throw new IllegalArgumentException(strings[18]);
						if (month != -1)
							throw new IllegalArgumentException(strings[10]);
						if (day != -1)
							throw new IllegalArgumentException(strings[21]);
						year = span;
					} else if (tmpChar == 'M')
					{
						if (month != -1)
							throw new IllegalArgumentException(strings[19]);
						if (day != -1)
							throw new IllegalArgumentException(strings[8]);
						month = span;
					} else if (tmpChar == 'D')
					{
						if (day != -1)
							throw new IllegalArgumentException(strings[16]);
						day = span;
					}
				}
			// Unseen fields default to 0. They are copied into the object only after the whole
			// string has parsed; on any parse error, the catch block zeroes them all instead.
			year = year == -1 ? 0 : year;
			years = year;
			month = month == -1 ? 0 : month;
			months = month;
			day = day == -1 ? 0 : day;
			days = day;
			hour = hour == -1 ? 0 : hour;
			hours = hour;
			minute = minute == -1 ? 0 : minute;
			minutes = minute;
			second = second == -1 ? 0 : second;
			seconds = second;
			ms = ms == -1 ? 0 : ms;
			milliseconds = ms;
			negative = neg;
		} catch (IllegalArgumentException e)
		{
			// Parse failures are logged, not thrown, and the method still returns true.
			DebugLog.logError(strings[7] + e.getMessage(), e);
			years = 0;
			months = 0;
			days = 0;
			hours = 0;
			minutes = 0;
			seconds = 0;
			milliseconds = 0;
			negative = false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		// Every field is written even when zero. Milliseconds are added after a '.' only when
		// non-zero, through NameUtils.formatDigits with width 3.
		StringBuilder sb = new StringBuilder();
		if (negative)
			sb.append('-');
		sb.append('P');
		sb.append(years);
		sb.append('Y');
		sb.append(months);
		sb.append('M');
		sb.append(days);
		sb.append(strings[0]);
		sb.append(hours);
		sb.append('H');
		sb.append(minutes);
		sb.append('M');
		sb.append(seconds);
		if (milliseconds != 0)
		{
			sb.append('.');
			sb.append(NameUtils.formatDigits(milliseconds, 3));
		}
		sb.append('S');
		return sb.toString();
	}

	@Override
	public void reset()
	{
		years = 0;
		months = 0;
		days = 0;
		hours = 0;
		minutes = 0;
		seconds = 0;
		milliseconds = 0;
		negative = false;
	}

	@Override
	public void setFromWD(WDObjet p)
	{
		super.setFromWD(p);
		// Splits the WD day total using the 360/30 calendar. For example, 400 days gives 400/360 =
		// 1 year, (400−360)/30 = 1 month, and 400−360−30 = 10 days.
		WDDuree d = NameUtils.toDuration(p);
		years = d.getDays() / DAYS_PER_YEAR;
		months = (d.getDays() - years * DAYS_PER_YEAR) / DAYS_PER_MONTH;
		days = d.getDays() - years * DAYS_PER_YEAR - months * DAYS_PER_MONTH;
		hours = d.getHours();
		minutes = d.getMinutes();
		seconds = d.getSeconds();
		milliseconds = d.getMilliseconds();
		negative = d.isNegative();
	}

	@Override
	public WDObjet toWDObjet()
	{
		// Reverses setFromWD: 1 year, 1 month and 10 days give 360 + 30 + 10 = 400 days. A parsed
		// value such as 14 months is folded in the same way, as 420 days. The sign is passed as -1
		// or 1.
		return new WDDuree(DurationValue.DAYS_PER_YEAR * years + DurationValue.DAYS_PER_MONTH * months +days, hours, minutes, seconds, milliseconds, negative ? -1 : 1);
	}

	@Override
	public Object getValue()
	{
		// Returns the wrapper itself rather than a boxed value, which matches getValueClass
		// returning this class.
		return this;
	}
	
	/**
	 * Permet de décoder une chaine encodée dans le programme.
	 * 
	 * @param cs La chaine à décoder.
	 * @return La chaine décodée.
	 */
	private static String decode(final char[] cs)
	{
		for (int i = 0, len = cs.length; len > i; i++)
			switch (i%5)
			{
				case 0:
					cs[i] ^= 32;
					break;
				case 1:
					cs[i] ^= 17;
					break;
				case 2:
					cs[i] ^= 24;
					break;
				case 3:
					cs[i] ^= 32;
					break;
				default:
					cs[i] ^= 76;
					break;
			}
		final String str = new String(cs);
		// Interning makes equal results share one String instance.
		return str.intern();
	}

	private static char[] toChars(final String s)
	{
		final char[] ch = s.toCharArray();
		// A one-character input gets an extra XOR with 76 before decode applies its own
		// per-position keys.
		if (ch.length == 1)
			ch[0] ^= 76;
		return ch;
	}

	@Override
	public Class getValueClass()
	{
		return getClass();
	}

	@Override
	public void clearValue() {
	}
}
