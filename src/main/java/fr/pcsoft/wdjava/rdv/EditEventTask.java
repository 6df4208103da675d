/*
 * Opens the calendar's event editor prefilled from the appointment, then waits on a broadcast to
 * give the task its result. execute builds the intent from the calendar, the event data and the
 * reminder methods, records the next event id, and starts the editor with request code 4106. It
 * then registers a receiver that fires once. When the broadcast arrives, the receiver sets the
 * result to that id only if the event id has changed; in every case it unregisters itself and
 * finishes the task, so a call that leaves the id unchanged ends with no result set.
 */
package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Tâche qui lance l'activité d'édition d'un rendez-vous puis attend d'être notifiée.
 */
class EditEventTask
		extends
		BlockingTask<Long>
{
	final Activity activity;
	final WDRendezVous rendezVous;

	EditEventTask(WDRendezVous _rendezVous, Activity _act)
	{
		rendezVous = _rendezVous;
		activity = _act;
	}

	@Override
	protected void execute()
	{
		Intent intent = new Intent(keys[8]);
		intent.setData(CalendarContract.Events.CONTENT_URI);
		if (rendezVous.calendar != null)
		{
			intent.putExtra(keys[6], rendezVous.calendar);
		}
		// startDate and endDate must be non-null here. Both EventData constructors always assign
		// them.
		if (rendezVous.eventData != null)
		{
			// on initialise les champs par défaut
			intent.putExtra(keys[5],
							rendezVous.eventData.startDate.toMillis())
					.putExtra(keys[9],
							rendezVous.eventData.endDate.toMillis())
					.putExtra(keys[7],
							rendezVous.eventData.description)
					.putExtra(keys[1],
							rendezVous.eventData.location);

		}
		if (!StringUtils.isEmpty(rendezVous.reminderString))
		{
			// On ajoute les rappels
			ContentValues[] reminders = rendezVous.prepareReminders(-1);
			if (reminders != null && reminders.length > 0)
			{
				// Every reminder writes the same extra key, so each putExtra replaces the previous
				// value and the intent ends up carrying only the last non-empty method.
				for (int i = 0; i < reminders.length; i++)
				{
					String method = reminders[i].getAsString(keys[3]);

					// When the first column is empty, the second column is read as a fallback. A
					// reminder with neither set adds nothing.
					if (StringUtils.isEmpty(method))
					{
						method = reminders[i].getAsString(keys[0]);
					}

					if (!StringUtils.isEmpty(method))
					{
						intent.putExtra(keys[2],
								method);
					}
				}
			}

		}
		// The id is read before the editor starts, so the comparison in the receiver uses a
		// baseline taken before the editor can change anything.
		final long nextId = WDRendezVous.getNextEventId();
		// on lance l'activité d'édition
		activity.startActivityForResult(intent,
				4106);

		// on s'enregistre pour être notifié
		activity.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent)
			{
				try
				{
					// On regarde si l'id a changé.
					if (WDRendezVous.hasEventIdChanged(nextId))
					{
						// on repasse en mode lecture
						EditEventTask.this.setResult(nextId);
					}
				}
				finally
				{
					// on se désenregistre
					activity.unregisterReceiver(this);
					// le thread peut se tuer
					EditEventTask.this.finish();
				}

			}
		}, // pour être notifié
				new IntentFilter(keys[4]));
	}

	private final static String keys[] = new String[]{
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars(""))};

	/**
	 * XORs each char in place with one of five constants, chosen by the char's index modulo 5. The
	 * result is interned, so equal outputs share one String instance.
	 */
	private static String decrypt(char[] _v)
	{
		int sz = _v.length;
		for (int i = 0; i < sz; i++)
		{
			int m = i % 5;
			_v[i] = (char) (_v[i] ^ (m == 0 ? 19 : m == 1 ? 84 : m == 2 ? 48 : m == 3 ? 49 : 44));
		}
		return new String(_v).intern();
	}

	/**
	 * A one-char array gets an extra XOR with 44 before decrypt runs; arrays of any other length
	 * pass through unchanged. toCharArray returns a fresh array, so decrypt's in-place edits never
	 * touch the literal.
	 */
	private static char[] toXorChars(String v)
	{
		char b[] = v.toCharArray();
		if (b.length == 1)
		{
			b[0] = (char) (b[0] ^ 44);
		}
		return b;
	}

}
