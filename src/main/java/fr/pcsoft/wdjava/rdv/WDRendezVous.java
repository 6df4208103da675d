/*
 * Calendar event backed by the Android calendar provider. An instance starts unsaved with id -1
 * and a new EventData, or fromCursor rebuilds it from an Instances row. Reminders and the
 * recurrence rule are fetched on first access and cached in fields. getClone copies EventData and
 * rebinds reminders that were already fetched. Operations queued through the BatchOperations base
 * go out in a single applyBatch call, and the queue is cleared whether that call succeeds or
 * fails. edit hands the event to EditEventTask and adopts the id it returns.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.batch.BatchOperations;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

/**
 * Rendez-vous d'un agenda du téléphone (un événement de CalendarContract) : ses champs (EventData), son agenda,
 * ses rappels (ReminderQuery) et sa répétition (WDRepetition). Un rendez-vous pas encore écrit dans le fournisseur
 * a l'identifiant -1.
 */
public class WDRendezVous extends BatchOperations
{
	PropertyListener propertyListener = null;
	/** Identifiant de l'agenda du rendez-vous, null s'il n'est pas choisi. */
	Long calendar = null;
	EventData eventData;
	/** Rappels à créer : minutes avant le début, séparées par des tabulations. */
	String reminderString = "";
	/**
	 * Stays -1 until the event exists in the provider; getRepetition runs its query only when the
	 * id is positive.
	 */
	private long eventId = -1;
	private ReminderQuery reminders = null;
	private WDRepetition repetition = null;

	public WDRendezVous()
	{
		eventData = new EventData();
	}

	/** Le rendez-vous d'identifiant id, de la ligne courante d'un curseur sur CalendarContract.Instances. */
	public static WDRendezVous fromCursor(long id, Cursor cursor)
	{
		WDRendezVous rdv = new WDRendezVous();
		rdv.eventId = id;
		rdv.calendar = CursorUtils.getLongColumn(cursor, CalendarContract.Instances.CALENDAR_ID);
		// Only the calendar id is read here; every other field comes from EventData's cursor
		// constructor.
		rdv.eventData = new EventData(cursor, true);
		return rdv;
	}

	public long getEventId()
	{
		return eventId;
	}

	/** Les rappels du rendez-vous, lus du fournisseur au premier appel. */
	public ReminderQuery getReminders()
	{
		if (reminders == null) {
			// Cached for the life of the object, so a query created before edit assigns an id is
			// still the one returned afterwards.
			reminders = new ReminderQuery(this);
		}
		return reminders;
	}

	/** La répétition du rendez-vous, lue du fournisseur au premier appel. */
	public WDRepetition getRepetition()
	{
		if (repetition == null) {
			repetition = new RepetitionAllocator().allocate();
			// An unsaved event (-1) or an id of 0 skips the query and keeps the default rule of a
			// fresh WDRepetition.
			if (eventId > 0) {
				Cursor cursor = AppContext.getInstance().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
					new String[] { CalendarContract.Events.RRULE }, CalendarContract.Events._ID + "=?",
					new String[] { String.valueOf(eventId) }, null);
				try {
					if (cursor != null && cursor.moveToFirst()) {
						String regle = CursorUtils.getStringColumn(cursor, CalendarContract.Events.RRULE);
						// A null RRULE, meaning the event does not repeat, is stored as an empty
						// rule, so this path never stores null.
						repetition.regle = regle != null ? regle : "";
					}
				}
				finally {
					// Closed in finally so the cursor is released even if reading the column
					// throws.
					CursorUtils.closeCursor(cursor);
				}
			}
		}
		return repetition;
	}

	/** Rappels de reminderString, prêts à écrire pour l'événement eventId (-1 : sans événement). */
	ContentValues[] prepareReminders(int eventId)
	{
		// An empty reminder string gives null rather than an empty array, so callers must check
		// for null.
		if (StringUtils.isEmpty(reminderString)) {
			return null;
		}
		String[] minutes = StringUtils.split(reminderString);
		ContentValues[] values = new ContentValues[minutes.length];
		for (int i = 0; i < minutes.length; i++) {
			values[i] = new ContentValues();
			// Each piece is trimmed and then parsed. A piece such as abc makes Integer.parseInt
			// throw NumberFormatException out of this method.
			values[i].put(CalendarContract.Reminders.MINUTES, Integer.parseInt(minutes[i].trim()));
			// Every row is written with METHOD_ALERT, whatever the method of any existing
			// WDRappelRDV.
			values[i].put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			// With eventId -1 the rows leave EVENT_ID out; with eventId 42 each row gets EVENT_ID
			// set to 42.
			if (eventId >= 0) {
				values[i].put(CalendarContract.Reminders.EVENT_ID, eventId);
			}
		}
		return values;
	}

	/** Identifiant que recevra le prochain événement créé : le plus grand identifiant des événements, plus un. */
	static long getNextEventId()
	{
		// Sorted by _ID descending so that the first row holds the largest id. With ids 3, 7 and
		// 12 the result is 13; with no rows or a null cursor it is 1.
		Cursor cursor = AppContext.getInstance().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
			new String[] { CalendarContract.Events._ID }, null, null, CalendarContract.Events._ID + " DESC");
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) + 1 : 1;
		}
		finally {
			CursorUtils.closeCursor(cursor);
		}
	}

	/** Vrai si un événement a été créé depuis que nextId a été lu par getNextEventId. */
	static boolean hasEventIdChanged(long nextId)
	{
		// Compares against a fresh read. If the value read before was 13 and one event is then
		// inserted, the new value is 14 and this returns true.
		return getNextEventId() != nextId;
	}

	/**
	 * Ouvre le rendez-vous dans l'application d'agenda et attend qu'elle le crée ; rend l'identifiant du nouvel
	 * événement, -1 s'il n'a pas été créé.
	 */
	public long edit(Activity activity)
	{
		// On a null result the current eventId is kept unchanged and -1 is returned.
		Long id = new EditEventTask(this, activity).run();
		if (id != null) {
			eventId = id;
		}
		return id != null ? id : -1;
	}

	@Override
	protected void applyOperations()
	{
		try {
			// All queued operations are sent together in one applyBatch call under the calendar
			// authority.
			AppContext.getInstance().getContentResolver().applyBatch(CalendarContract.AUTHORITY, getOperations());
		}
		catch (RemoteException | OperationApplicationException e) {
			// Provider errors are reported through WDErreurManager instead of being thrown to the
			// caller.
			WDErreurManager.raiseError(e.getMessage());
		}
		finally {
			// The queue is cleared in finally, so operations that failed are discarded and not
			// retried by the next apply.
			clearOperations();
		}
	}

	@Override
	public WDObjet getClone()
	{
		WDRendezVous clone = (WDRendezVous) super.getClone();
		// EventData is copied so that changes made on the clone do not reach the original's
		// fields.
		clone.eventData = eventData.copy();
		if (reminders != null) {
			// Reminders that were already fetched are rebound to the clone with cloneFor, so they
			// refer to the clone rather than the original.
			clone.reminders = reminders.cloneFor(clone);
		}
		return clone;
	}

	@Override
	public String getString()
	{
		return eventData.title;
	}
}
