/*
 * Tests WDRendezVous under Robolectric in two parts. Editing opens the calendar app for a result
 * and blocks until a broadcast reports back, then reads the new event id from a stub calendar
 * provider. The ReminderQuery collection over a fixed cursor uses ranks from 1. Its deletions are
 * queued as ContentProviderOperations on the rendezvous, and out-of-range ranks are reported as
 * WDException.
 */
package fr.pcsoft.wdjava.rdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** Rendez-vous : édition dans l'application d'agenda, rappels, collection adossée au fournisseur. */
@RunWith(RobolectricTestRunner.class)
public class WDRendezVousTest
{
	/**
	 * AppContext needs the application context before a WDRendezVous is built.
	 */
	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	/** Fournisseur de l'agenda : un seul événement, le dernier créé. */
	public static class Evenements extends ContentProvider
	{
		/**
		 * Volatile because the test thread writes it while edit runs on its own thread.
		 */
		static volatile long dernierId;

		/**
		 * Ignores the URI, selection and sort, and always returns a single row holding dernierId.
		 */
		@Override
		public Cursor query(Uri uri, String[] colonnes, String selection, String[] arguments, String tri)
		{
			MatrixCursor curseur = new MatrixCursor(new String[] { CalendarContract.Events._ID });
			curseur.addRow(new Object[] { dernierId });
			return curseur;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		/**
		 * Writes are not needed here and do nothing.
		 */
		@Override public Uri insert(Uri uri, ContentValues valeurs) { return null; }
		@Override public int delete(Uri uri, String selection, String[] arguments) { return 0; }
		@Override public int update(Uri uri, ContentValues valeurs, String selection, String[] arguments) { return 0; }
	}

	@Test
	public void editionDansLAgenda() throws Exception
	{
		// An activity is needed to start the calendar for a result.
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		WDRendezVous rdv = new WDRendezVous();
		// Un nouveau rendez-vous dure une heure, de l'heure en cours (minutes à zéro) à l'heure suivante
		assertEquals(0, rdv.eventData.startDate.getMinute());
		// 3,600,000 ms is one hour.
		assertEquals(3600000L, rdv.eventData.endDate.toMillis() - rdv.eventData.startDate.toMillis());
		// Registered under the calendar authority, so the code's event queries reach Evenements.
		Robolectric.setupContentProvider(Evenements.class, CalendarContract.AUTHORITY);
		// Id of the last event before editing.
		Evenements.dernierId = 5;
		// The receiver count shows when edit registers its own receiver, and later that it
		// unregisters it.
		int recepteurs = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		// edit attend la réponse de l'agenda : il est appelé d'un autre thread
		long[] id = { 0 };
		// A one-element array lets the lambda hand the result back to the test.
		Thread edition = new Thread(() -> id[0] = rdv.edit(activite));
		edition.start();
		// Waits at most 500 × 10 ms, about 5 s, for the new receiver that shows edit is waiting.
		for (int i = 0; i < 500 && shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size() == recepteurs; i++) {
			Thread.sleep(10);
		}
		ShadowActivity.IntentForResult lance = shadowOf(activite).getNextStartedActivityForResult();
		// The calendar is started for a result with request code 4106 on the events URI.
		assertEquals(4106, lance.requestCode);
		assertEquals(CalendarContract.Events.CONTENT_URI, lance.intent.getData());
		// L'agenda crée l'événement 6 puis diffuse son retour (action cachée, vide) : edit rend le nouvel identifiant
		Evenements.dernierId = 6;
		activite.sendBroadcast(new Intent(""));
		// Lets the receiver run on the main looper, which releases edit.
		ShadowLooper.idleMainLooper();
		// The join timeout keeps the test from hanging if edit never returns.
		edition.join(5000);
		assertEquals(6, id[0]);
		assertEquals(6, rdv.getEventId());
		// The receiver count is back to its starting value, so edit removed its receiver.
		assertEquals(recepteurs, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void suppressionsMisesEnLot()
	{
		WDRendezVous rdv = new WDRendezVous();
		// Overriding queryReminders supplies two reminders, ids 7 and 8 with 15 and 60 minutes,
		// without any provider.
		ReminderQuery rappels = new ReminderQuery(rdv) {
			@Override
			protected Cursor queryReminders(WDRendezVous owner)
			{
				MatrixCursor curseur = new MatrixCursor(new String[] { CalendarContract.Reminders._ID,
					CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD });
				curseur.addRow(new Object[] { 7, 15, 1 });
				curseur.addRow(new Object[] { 8, 60, 1 });
				return curseur;
			}
		};
		assertEquals(2, rappels.getNbElementTotal());
		// Ranks start at 1, so rank 2 is the 60-minute reminder.
		assertEquals("60", rappels.get(new WDEntier4(2)).getString());
		// parcours sans valeur de départ
		IWDParcours parcours = rappels.createParcours(null, null, null, null, true, false);
		assertTrue(parcours.testParcours());
		// Browsing starts with the first row, 15.
		assertEquals("15", parcours.getVariableParcours().getString());
		rappels.delete(new WDEntier4(1));
		// Deleting rank 1 writes nothing yet: it queues a delete on reminder 7's URI in the
		// rendezvous operations.
		ContentProviderOperation suppression = rdv.getOperations().get(0);
		assertTrue(suppression.isDelete());
		assertEquals(ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, 7), suppression.getUri());
		// The remaining reminder moves up to rank 1.
		assertEquals("60", rappels.get(new WDEntier4(1)).getString());
		try {
			// With one element left, rank 2 is past the end.
			rappels.delete(new WDEntier4(2));
			fail();
		}
		catch (WDException e) {
			// rang au-delà du dernier élément
		}
		try {
			// Rank 3 is out of range for a one-element collection.
			rappels.swap(1, 3);
			fail();
		}
		catch (WDException e) {
			// rang hors de la collection
		}
		rappels.deleteAll();
		// deleteAll queues one more delete, making two operations, and leaves the collection
		// empty.
		assertEquals(2, rdv.getOperations().size());
		assertEquals(0, rappels.getNbElementTotal());
		// collection vide après deleteAll : inverser ou mélanger ne fait rien, échanger signale le rang
		rappels.reverse();
		rappels.shuffle();
		try {
			// Any rank is out of range in the empty collection.
			rappels.move(1, 2);
			fail();
		}
		catch (WDException e) {
			// rang hors de la collection vide
		}
	}
}
