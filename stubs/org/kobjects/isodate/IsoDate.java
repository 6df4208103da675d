/*
 * Stand-in for org.kobjects.isodate (served by no registry), written from the runtime's callers only:
 * reads an ISO 8601 date (YYYY-MM-DD), time (hh:mm:ss[.fff]) or date-time, with an optional zone (Z or +hh:mm,
 * UTC when absent).
 */
package org.kobjects.isodate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Parses fixed-position ISO 8601 text in UTC: the date from offsets 0, 5 and 8, the time from its
 * start, up to three fraction digits, then an offset such as +02:00, subtracted as 120 minutes.
 */
public class IsoDate
{
	public static final int DATE = 1;
	public static final int TIME = 2;
	public static final int DATE_TIME = 3;

	public static Date stringToDate(String text, int what)
	{
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		int pos = 0;
		text = text.trim();
		if ((what & DATE) != 0) {
			c.set(Calendar.YEAR, Integer.parseInt(text.substring(0, 4)));
			c.set(Calendar.MONTH, Integer.parseInt(text.substring(5, 7)) - 1);
			c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text.substring(8, 10)));
			pos = 10;
			if (what != DATE_TIME || text.length() <= pos) {
				return zone(c, text, pos);
			}
			pos++;
		}
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.substring(pos, pos + 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(text.substring(pos + 3, pos + 5)));
		c.set(Calendar.SECOND, Integer.parseInt(text.substring(pos + 6, pos + 8)));
		pos += 8;
		if (pos < text.length() && text.charAt(pos) == '.') {
			int fin = pos + 1;
			while (fin < text.length() && Character.isDigit(text.charAt(fin))) {
				fin++;
			}
			String fraction = (text.substring(pos + 1, fin) + "000").substring(0, 3);
			c.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
			pos = fin;
		}
		return zone(c, text, pos);
	}

	private static Date zone(Calendar c, String text, int pos)
	{
		if (pos < text.length() && text.charAt(pos) != 'Z') {
			int signe = text.charAt(pos) == '-' ? -1 : 1;
			int minutes = Integer.parseInt(text.substring(pos + 1, pos + 3)) * 60 + Integer.parseInt(text.substring(pos + 4, pos + 6));
			c.add(Calendar.MINUTE, -signe * minutes);
		}
		return c.getTime();
	}
}
