/*
 * Holds the time zone used for calendar dates, set once when the context is built.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.TimeZone;

/**
 * Contexte d'écriture d'un calendrier : le fuseau horaire des dates écrites (celui du téléphone par défaut).
 */
final class CalendarContext
{
	private final TimeZone timeZone;

	CalendarContext(TimeZone timeZone)
	{
		// A null zone falls back to the device default, so getTimeZone never returns null.
		this.timeZone = timeZone != null ? timeZone : TimeZone.getDefault();
	}

	public TimeZone getTimeZone()
	{
		return timeZone;
	}
}
