/*
 * A single reminder row. The public constructor builds it empty; the package constructor fills it
 * from the current cursor row, reading MINUTES and METHOD after the base class has taken the
 * cursor. The content URI points the CursorElement base at the reminders table, and the string
 * form is only the minute count, for example 15.
 */
package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.poo.batch.CursorElement;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

/**
 * Rappel d'un rendez-vous (CalendarContract.Reminders) : nombre de minutes avant le début, et moyen du rappel.
 */
public class WDRappelRDV extends CursorElement
{
	int minutes = 0;
	int methode = CalendarContract.Reminders.METHOD_DEFAULT;

	public WDRappelRDV()
	{
		super();
	}

	WDRappelRDV(Cursor cursor)
	{
		super(cursor);
		minutes = CursorUtils.getIntColumn(cursor, CalendarContract.Reminders.MINUTES);
		methode = CursorUtils.getIntColumn(cursor, CalendarContract.Reminders.METHOD);
	}

	@Override
	protected Uri getContentUri()
	{
		return CalendarContract.Reminders.CONTENT_URI;
	}

	@Override
	public String getString()
	{
		return String.valueOf(minutes);
	}
}
