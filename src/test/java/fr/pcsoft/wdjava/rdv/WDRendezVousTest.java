package fr.pcsoft.wdjava.rdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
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
import fr.pcsoft.wdjava.core.types.WDEntier4;

/** [rdv] Rendez-vous : édition dans l'application d'agenda, rappels, collection adossée au fournisseur. */
@RunWith(RobolectricTestRunner.class)
public class WDRendezVousTest
{
	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void editionDansLAgenda()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		WDRendezVous rdv = new WDRendezVous();
		// Un nouveau rendez-vous dure une heure, de l'heure en cours (minutes à zéro) à l'heure suivante
		assertEquals(0, rdv.eventData.startDate.getMinute());
		assertEquals(3600000L, rdv.eventData.endDate.toMillis() - rdv.eventData.startDate.toMillis());
		int recepteurs = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		EditEventTask tache = new EditEventTask(rdv, activite);
		tache.execute();
		assertEquals(recepteurs + 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		ShadowActivity.IntentForResult lance = shadowOf(activite).getNextStartedActivityForResult();
		assertEquals(4106, lance.requestCode);
		assertEquals(CalendarContract.Events.CONTENT_URI, lance.intent.getData());
		// La diffusion de retour (action cachée, vide) termine l'attente : le récepteur se désinscrit
		activite.sendBroadcast(new Intent(""));
		ShadowLooper.idleMainLooper();
		assertEquals(recepteurs, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void rappelsPrepares()
	{
		WDRendezVous rdv = new WDRendezVous();
		rdv.reminderString = "15\t60";
		ContentValues[] rappels = rdv.prepareReminders(12);
		assertEquals(2, rappels.length);
		assertEquals(60, (int) rappels[1].getAsInteger(CalendarContract.Reminders.MINUTES));
		assertEquals(12, (int) rappels[1].getAsInteger(CalendarContract.Reminders.EVENT_ID));
		// Un rendez-vous pas encore écrit n'interroge pas le fournisseur : aucun rappel
		assertEquals(0, rdv.getReminders().getNbElementTotal());
	}

	@Test
	public void suppressionsMisesEnLot()
	{
		WDRendezVous rdv = new WDRendezVous();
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
		assertEquals("60", rappels.get(new WDEntier4(2)).getString());
		rappels.delete(new WDEntier4(1));
		ContentProviderOperation suppression = rdv.getOperations().get(0);
		assertTrue(suppression.isDelete());
		assertEquals(ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, 7), suppression.getUri());
		assertEquals("60", rappels.get(new WDEntier4(1)).getString());
		try {
			rappels.delete(new WDEntier4(2));
			fail();
		}
		catch (WDException e) {
			// rang au-delà du dernier élément
		}
		try {
			rappels.swap(1, 3);
			fail();
		}
		catch (WDException e) {
			// rang hors de la collection
		}
		rappels.deleteAll();
		assertEquals(2, rdv.getOperations().size());
		assertEquals(0, rappels.getNbElementTotal());
	}
}
