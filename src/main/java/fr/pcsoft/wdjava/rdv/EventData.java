/*
 * Holds one calendar event: title, description, start and end date-times, time zone, location and
 * all-day flag. The no-argument constructor builds a one-hour slot that starts at the current hour
 * in the device time zone. The cursor constructor reads each field from a row, replaces missing
 * text with empty strings and a missing zone with the default, and picks the start and end columns
 * from the v20 flag. copy makes a shallow clone, so copies share the same date objects.
 */
package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.allocation.WrapperAllocator;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Cette classe contient les informations interne aux evènements
 */
class EventData implements Cloneable
{
	/**
	 * Titre de l'évènement.
	 */
	String title = "";

	/**
	 * Description de l'évènement.
	 */
	String description = "";

	/**
	 * Date de démarrage de l'évènement
	 */
	WDDateHeure startDate = null;

	/**
	 * Date de fin de l'évènement
	 */
	WDDateHeure endDate = null;

	/**
	 * L'identifiant du fuseau horaire
	 */
	String timeZoneId = "";

	/**
	 * Le lieu de l'évènement
	 */
	String location = "";

	/**
	 * Le flag indiquant si l'évèenement est sur une journée entière ou non
	 */
	boolean allDay = false;

	EventData()
	{
		// For example, a current time of 14:37:12.500 gives a start of 14:00:00.000 and an end of
		// 15:00:00.000.
		startDate = (WDDateHeure) WrapperAllocator.allocate(WrapperAllocator.TYPE_DATEHEURE, DateUtils.now());
		// on arrondit à l'heure
		startDate.setMinute(0);
		startDate.setSeconde(0);
		startDate.setMilliSeconde(0);
		// The end is a clone, so adding an hour to it leaves startDate unchanged.
		endDate = (WDDateHeure) startDate.getClone();
		// et une heure plus tard
		endDate.addHours(1);
		timeZoneId = TimeZone.getDefault().getID();
	}

	private static String decode(char[] _v)
	{
		int sz = _v.length;
		for (int i = 0; i < sz; i++)
		{
			int m = i % 5;
			_v[i] = (char) (_v[i] ^ (m == 0 ? 85 : m == 1 ? 77 : m == 2 ? 76 : m == 3 ? 1 : 4));
		}
		return new String(_v).intern();
	}

	private static char[] prepareKey(String v)
	{
		char b[] = v.toCharArray();
		if (b.length == 1)
		{
			b[0] = (char) (b[0] ^ 4);
		}
		return b;
	}

	private final static String keys[] = new String[]{
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey(""))};

	EventData(Cursor _evtCur, boolean v20)
	{
		title = CursorUtils.getStringColumn(_evtCur, keys[3]);
		if (title == null)
		{
			title = "";
		}
		description = CursorUtils.getStringColumn(_evtCur, keys[0]);
		if (description == null)
		{
			description = "";
		}
		timeZoneId = CursorUtils.getStringColumn(_evtCur, keys[2]);
		if (timeZoneId == null)
		{
			timeZoneId = TimeZone.getDefault().getID();
		}
		// The time zone is resolved once and used for both dates, so start and end are expressed
		// in the event's own zone. An unknown id resolves to GMT.
		TimeZone tz = TimeZone.getTimeZone(timeZoneId);
		location = CursorUtils.getStringColumn(_evtCur, keys[5]);
		if (location == null)
		{
			location = "";
		}
		allDay = CursorUtils.getBooleanColumn(_evtCur, keys[4]);
		// on prépare les dates
		long dt = CursorUtils.getLongColumn(_evtCur, v20 ? keys[7] : keys[8]);
		startDate = (WDDateHeure) WrapperAllocator.allocate(
										WrapperAllocator.TYPE_DATEHEURE,
										NameUtils.fromDate(new Date(dt), tz));
		dt = CursorUtils.getLongColumn(_evtCur, v20 ? keys[1] : keys[6]);
		endDate = (WDDateHeure) WrapperAllocator.allocate(WrapperAllocator.TYPE_DATEHEURE, NameUtils.fromDate(new Date(dt), tz));
	}

	public EventData copy()
	{
		try
		{
			// Object.clone copies field references only, so startDate and endDate are shared with
			// the original. The catch branch cannot run, because the class implements Cloneable.
			return (EventData) clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	public void clearFields()
	{
		// After this call the text fields are null, unlike after either constructor, so code that
		// reads them afterwards must handle null. The dates and allDay keep their values.
		title = null;
		description = null;
		location = null;
		timeZoneId = null;
	}
}
