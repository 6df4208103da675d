/*
 * Robolectric tests for persistent values, driven through a Session object that each test instance
 * creates and that the @After method closes. One test seeds PROMEG_SMS.ini, opens and closes the
 * session, and compares the rewritten file exactly. The other writes, reads and removes a free
 * entry through PreferencesPersistence while a session is running.
 */
package fr.pcsoft.wdjava.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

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
		// Runs after every test, including the one that already closes the session itself, so
		// fermer is called twice there.
		session.fermer();
	}

	@Test
	public void fenMainEcritSesValeursPersistantesALaFermeture() throws Exception
	{
		// Le groupe de TABLE_SMS est le nom de la fenêtre suivi de celui du champ (séparateur caché) ; la clé de sa
		// valeur est cachée (vide) : l'écrire retire ce groupe entier, les autres groupes restent
		File ini = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PROMEG_SMS.ini");
		// Seeds two groups with CRLF line endings; only the first is the group the window writes.
		Files.write(ini.toPath(), "[FEN_MainTABLE_SMS]\r\nx=1\r\n[Autre]\r\ny=2\r\n".getBytes());
		// Opening and then closing the session is what triggers the write; the file is checked
		// only after fermer.
		session.lancer(false);
		session.fermer();
		// The comparison is exact, so it also checks the output format: LF line endings, " = "
		// around the equals sign, and only the [Autre] group left.
		assertEquals("[Autre]\ny = 2\n", new String(Files.readAllBytes(ini.toPath())));
	}

	@Test
	public void entreesDansLesPreferences()
	{
		session.lancer(false);
		PreferencesPersistence preferences = new PreferencesPersistence("");
		preferences.writeEntryValue("Réglages Envoi", "5");
		// Entry names match regardless of case: the value written under "Réglages Envoi" is read
		// back through "réglages envoi".
		assertEquals("5", preferences.readEntry("réglages envoi"));
		// removeEntry returns true only when an entry was actually removed, so the second call
		// returns false and a later read gives null.
		assertTrue(preferences.removeEntry("Réglages Envoi"));
		assertFalse(preferences.removeEntry("Réglages Envoi"));
		assertNull(preferences.readEntry("Réglages Envoi"));
	}
}
