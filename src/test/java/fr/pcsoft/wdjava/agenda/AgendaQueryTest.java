/*
 * Robolectric tests for the phone calendar queries in AgendaQuery and for building a WDAgenda from
 * a cursor row. The application context is set before each test because the code under test reads
 * it through AppContext. One test expects both queries to fail with the same RendezVousException
 * error code when the permission check does not pass. The other reads the fields of a calendar
 * from one in-memory cursor row.
 */
package fr.pcsoft.wdjava.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.database.MatrixCursor;
import android.provider.CalendarContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.rdv.RendezVousException;

/** Requêtes sur le fournisseur d'agendas du téléphone et lecture de leurs lignes. */
@RunWith(RobolectricTestRunner.class)
public class AgendaQueryTest
{
	@Before
	public void initialiser()
	{
		// Runs before each test so that AppContext holds Robolectric's application, which the
		// queries and the cursor reading depend on.
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void requetesSansPermission()
	{
		// La permission demandée est une chaîne cachée (vide) : elle n'est jamais accordée
		try {
			AgendaQuery.queryCalendars(0, "");
			// Reached only if the query did not throw, which makes the test fail.
			fail();
		}
		catch (RendezVousException e) {
			assertEquals(101792, e.getErrorCode());
		}
		try {
			// Null and zero arguments are enough here, because the permission check has to fail
			// before any of them are used.
			AgendaQuery.queryInstances(null, null, null, 0, "");
			fail();
		}
		catch (RendezVousException e) {
			assertEquals(101792, e.getErrorCode());
		}
	}

	@Test
	public void agendaLuDUneLigne()
	{
		// An in-memory cursor with only four calendar columns, standing in for the result of a
		// provider query.
		MatrixCursor curseur = new MatrixCursor(new String[] { CalendarContract.Calendars._ID,
			CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR,
			CalendarContract.Calendars.ACCOUNT_NAME });
		curseur.addRow(new Object[] { 4L, "Travail", 0xff3366cc, "moi@exemple.fr" });
		// A new cursor is positioned before its first row, so it has to be moved onto row 0 before
		// fromCursor reads it.
		curseur.moveToFirst();
		WDAgenda agenda = WDAgenda.fromCursor(curseur);
		assertEquals(4, agenda.getId());
		assertEquals("Travail", agenda.getProp(EWDPropriete.PROP_NOM).getString());
		// The colour is stored as an int literal and compared as the same int, so its sign does
		// not matter.
		assertEquals(0xff3366cc, agenda.getProp(EWDPropriete.PROP_COULEUR).getInt());
		assertEquals("moi@exemple.fr", agenda.getProp(EWDPropriete.PROP_NOMCOMPTE).getString());
		// Colonne absente du curseur : valeur par défaut
		assertEquals("", agenda.getProp(EWDPropriete.PROP_TYPECOMPTE).getString());
		curseur.close();
		// A WDAgenda built without a cursor row reports itself invalid.
		assertFalse(new WDAgenda().isValid());
	}
}
