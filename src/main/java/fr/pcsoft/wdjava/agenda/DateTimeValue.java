/*
 * Immutable calendar date-time held as separate year, month (1-12), day, hour, minute and second
 * fields. Two flags mark whether the value is UTC and whether it has a time part at all. Values
 * come from explicit fields, a java.util.Date, a WDDateHeure, or a regex parse of text. They leave
 * as a Date, a WDDateHeure or formatted text. Converting to Date reads the fields as wall-clock
 * time in a chosen zone: UTC values use a zone named by a class constant, and the others use the
 * JVM default.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DateTimeValue
{
	private final int	year;
	private final int	month;
	private final int	day;
	private final int	hour;
	private final int	minute;
	private final int	second;
	private final boolean utc;
	/**
	 * False only for date-only values from the three-argument constructor, which parse produces
	 * when the text has no time part.
	 */
	private final boolean timed;
	
	public DateTimeValue(int year, int month, int day, int hour, int minute, int second, boolean utc)
	{
		// Every value built from explicit time fields counts as timed.
		this(year, month, day, hour, minute, second, utc, true);
	}

	public DateTimeValue(int year, int month, int day)
	{
		this(year, month, day, 0, 0, 0, false, false);
	}

	public DateTimeValue(WDDateHeure dateHeure)
	{
		// The WDDateHeure path always yields a local, timed value.
		this(dateHeure.getYear(), dateHeure.getMonth(), dateHeure.getDay(), dateHeure.getHour(), dateHeure.getMinute(), dateHeure.getSecond(), false, true);
	}
	
	private DateTimeValue(int year, int month, int day, int hour, int minute, int second, boolean utc, boolean timed)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.utc = utc;
		this.timed = timed;
	}
	
	public DateTimeValue(Date date)
	{
		Calendar c = fr.pcsoft.wdjava.core.NameUtils.getCalendar();
		c.setTime(date);
		this.year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to keep month in 1-12; for example, March
		// gives 2 + 1 = 3.
		this.month = c.get(Calendar.MONTH) + 1;
		this.day = c.get(Calendar.DAY_OF_MONTH);
		this.hour = c.get(Calendar.HOUR_OF_DAY);
		this.minute = c.get(Calendar.MINUTE);
		this.second = c.get(Calendar.SECOND);
		this.utc = false;
		this.timed = true;
	}
	
	public Date toDate(TimeZone zone)
	{
		Calendar c = Calendar.getInstance(zone);
		// clear() resets every field, milliseconds included, so nothing from the current time
		// leaks into the result.
		c.clear();
		c.set(Calendar.YEAR, year);
		// The month is shifted back to Calendar's zero-based form; for example, 12 becomes 11.
		c.set(Calendar.MONTH, month-1);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		return c.getTime();
	}
	
	public Date toDate()
	{
		// strings[0] names the zone used for UTC values.
		return toDate(utc ? TimeZone.getTimeZone(strings[0]) : TimeZone.getDefault());
	}
	
	public final WDDateHeure toWDDateHeure(TimeZone zone)
	{
		// Goes through a Date built in the given zone before wrapping it as a WDDateHeure.
		return new WDDateHeure(fr.pcsoft.wdjava.core.NameUtils.convertDate(toDate(zone)));
	}
	
	private static final Pattern pattern;
	/**
	 * Both constants are set once in the static block below: strings[0] is the UTC zone ID and
	 * strings[1] is the DecimalFormat pattern.
	 */
	private static final String[] strings;
	static {
		strings = new String[]{decrypt(toChars("")), decrypt(toChars(""))};
		pattern = Pattern.compile(decrypt(toChars("")));
	}
	
	public static final DateTimeValue parse(String in)
	{
		Matcher matcher = pattern.matcher(in);
		// find() searches anywhere in the input, so surrounding text is allowed, and text with no
		// match yields null instead of an exception.
		if (!matcher.find()) return null;
		
		int year = Integer.parseInt(matcher.group(1));
		int month = Integer.parseInt(matcher.group(2));
		// Groups 1-3 must hold digits, or parseInt throws NumberFormatException.
		int day = Integer.parseInt(matcher.group(3));
		
		String timeStr = matcher.group(5);
		// With no group 5, the text is read as a date only: untimed, with all time fields zero.
		if (timeStr == null) {
			return new DateTimeValue(year, month, day);
		}

		int hour = timeStr == null ? 0 : Integer.parseInt(timeStr);
		timeStr = matcher.group(6);
		// A missing minute or second group defaults to zero.
		int minute = timeStr == null ? 0 : Integer.parseInt(timeStr);
		timeStr = matcher.group(7);
		int second = timeStr == null ? 0 : Integer.parseInt(timeStr);
		
		boolean utc = "".equals(matcher.group(8));
		
		return new DateTimeValue(year, month, day, hour, minute, second, utc);
	}
	
	DateTimeValue(DateTimeValue value, IntegerConverter converter)
	{
		this(value);
	}
	
	private DateTimeValue(DateTimeValue value)
	{
		// The copy goes through the seven-argument constructor, so it is always marked timed, even
		// when the source was date-only.
		this(value.year, value.month, value.day, value.hour, value.minute, value.second, value.utc);
	}
	
	public String format(boolean withTime, boolean withExtras)
	{
		// Locale.ROOT symbols make the digits independent of the default locale.
		NumberFormat format = new DecimalFormat(strings[1], DecimalFormatSymbols.getInstance(Locale.ROOT));
		String sep = withExtras ? "" : "";
		String tsep = withExtras ? "" : "";
		String z = utc ? "" : "";
		StringBuilder builder = new StringBuilder();
		// The year is appended as a plain number, while month, day and the time fields go through
		// the number pattern.
		builder.append(year);
		builder.append(sep);
		builder.append(format.format(month));
		builder.append(sep);
		builder.append(format.format(day));
		// The time fields and the UTC suffix appear only when withTime is set.
		if (withTime) {
			builder.append("");
			builder.append(format.format(hour));
			builder.append(tsep);
			builder.append(format.format(minute));
			builder.append(tsep);
			builder.append(format.format(second));
			builder.append(z);
		}
		return builder.toString();
	}
	
	@Override
	public String toString()
	{
		// Includes the time part, with withExtras off.
		return format(true, false);
	}
	
	// Décodage XOR d'une chaîne constante
	private static String decrypt(char[] chars)
	{
		for (int i = 0, max = chars.length; max > i; i++)
		{
			char c = chars[i];
			switch (i % 5) {
				case 0: c ^= 56; break;
				case 1: c ^= 47; break;
				case 2: c ^= 8; break;
				case 3: c ^= 126; break;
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

	public int getYear()
	{
		return year;
	}

	public int getMonth()
	{
		return month;
	}

	public int getDay()
	{
		return day;
	}

	public int getHour()
	{
		return hour;
	}

	public int getMinute()
	{
		return minute;
	}

	public int getSecond()
	{
		return second;
	}

	public boolean isUtc()
	{
		return utc;
	}

	public boolean isTimed()
	{
		return timed;
	}
	
}
