package fr.pcsoft.wdjava.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.talvalor.sms.Session;

/**
 * Valeurs persistantes : FEN_Main écrit celle de sa table persistante TABLE_SMS à sa fermeture, dans
 * PROMEG_SMS.ini ; les entrées libres dans les préférences.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	@Test
	public void fenMainEcritSesValeursPersistantesALaFermeture()
	{
		File ini = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PROMEG_SMS.ini");
		session.lancer(false);
		assertFalse(ini.exists());
		session.fermer();
		assertTrue(ini.isFile());
		// Relancée, l'application relit les valeurs (les clés du fichier sont cachées : rien n'est relu)
		session.lancer(false);
		assertTrue(session.etat().contains("titre : RentaSoft SMS"));
	}

	@Test
	public void entreesDansLesPreferences()
	{
		session.lancer(false);
		PreferencesPersistence preferences = new PreferencesPersistence("");
		preferences.writeEntryValue("Réglages Envoi", "5");
		assertEquals("5", preferences.readEntry("réglages envoi"));
		assertTrue(preferences.removeEntry("Réglages Envoi"));
		assertFalse(preferences.removeEntry("Réglages Envoi"));
		assertNull(preferences.readEntry("Réglages Envoi"));
	}
}
