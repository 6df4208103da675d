/*
 * Checks that importing the connection parameters makes the app send due SMS rows, filter the
 * others and record each outcome, and that STOP replies in the inbox flag clients. The checks run
 * against a local database server while the app runs in a Session. Each test starts from the four
 * clients, four dossiers and four SMS rows inserted by remplirLaBase. It then calls importer,
 * which connects and runs one processing pass during its wait. The results are read back through
 * the test's own JDBC connection, base, which stays open from @Before to @After.
 */
package fr.talvalor.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/**
 * La table des SMS lue sur le serveur (MariaDB, base sms de src/build/mariadb.sh), filtrée,
 * envoyée et enregistrée ; puis les réponses STOP arrêtent les clients.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvoiSmsTest
{
	/**
	 * A fresh app session for each test; it is closed in fermer before the JDBC connection.
	 */
	private final Session session = new Session();
	private Connection base;

	@Before
	public void remplirLaBase() throws Exception
	{
		// Opened before each test and closed in fermer after the session.
		base = DriverManager.getConnection("jdbc:mariadb://127.0.0.1/sms", "sms", "sms");
		try (Statement sql = base.createStatement()) {
			// The sms rows are cleared first, then dossier, then client, so every run sees only
			// the fixtures inserted below.
			sql.execute("DELETE FROM sms");
			sql.execute("DELETE FROM dossier");
			sql.execute("DELETE FROM client");
			// Client 2 already has its stop flag set, which keeps SMS 4 (dossier 20) from being
			// sent. The +33 number of client 3 matches the form used for it in the STOP test.
			sql.execute("INSERT INTO client VALUES (1,'0612345678',0,NULL),(2,'0611111111',1,NOW()),(3,'+33699999999',0,NULL),(4,'0622222222',0,NULL)");
			sql.execute("INSERT INTO dossier VALUES (10,1),(20,2),(30,3),(40,4)");
			// Four cases: SMS 1 is due now, SMS 2 is due in twenty days, SMS 3 was sent a day ago,
			// and SMS 4 is due but its client has stopped.
			sql.execute("INSERT INTO sms (IDSMS,IDDOSSIER,SMS_NOMCLIENT,SMS_NUMERO,SMS_TEXTE,SMS_DATEHEURE_PREVUE,SMS_DATEHEURE_ENVOI) VALUES"
				+ " (1,10,'Dupont','0612345678','Rendez-vous demain',NOW(),NULL),"
				+ " (2,10,'Dupont','0612345678','Dans vingt jours',NOW()+INTERVAL 20 DAY,NULL),"
				+ " (3,30,'Martin','+33699999999','Déjà envoyé','2025-12-20 14:40:12',NOW()-INTERVAL 1 DAY),"
				+ " (4,20,'Durand','0611111111','Client arrêté',NOW(),NULL)");
		}
	}

	@After
	public void fermer() throws SQLException
	{
		session.fermer();
		base.close();
	}

	/**
	 * Returns the first column of the first row as a string, or null for SQL NULL. The query must
	 * return at least one row.
	 */
	private String valeur(String requete) throws SQLException
	{
		try (Statement sql = base.createStatement(); ResultSet resultat = sql.executeQuery(requete)) {
			resultat.next();
			return resultat.getString(1);
		}
	}

	/**
	 * The parameters point at the same server, port, base, login and password as the JDBC
	 * connection. The 3.5 s wait lets the app connect and finish its pass.
	 */
	private void importer() throws Exception
	{
		session.lancer(false);
		session.taper("SAI_IMPORT_PARAMETRES", ImportParametresTest.texteParametres("127.0.0.1", "3306", "sms", "sms", "sms"));
		session.cliquer("BTN_IMPORT_PARAM");
		session.attendre(3.5);
	}

	@Test
	public void lesSmsDusSontEnvoyesEtLesAutresFiltres() throws Exception
	{
		importer();
		String etat = session.etat();
		assertTrue(etat, etat.contains("plan : 2\n"));
		// Le SMS dû et celui déjà envoyé ; ni le lointain, ni celui du client arrêté
		assertTrue(etat, etat.contains("| Martin | +33699999999 |") && etat.contains("| Dupont | 0612345678 |"));
		// La colonne DATE montre la date-heure à travers son masque JJ/MM/AA HH:mm:SS
		assertTrue(etat, etat.contains("| Martin | +33699999999 | 20/12/25 14:40:12 |"));
		// Splitting with limit -1 gives exactly 2 parts only when Dupont appears once, so the
		// twenty-day SMS of the same client is not listed.
		assertTrue(etat, !etat.contains("Durand") && etat.split("Dupont", -1).length == 2);
		// Only the SMS that was sent gets a send date; the distant one and the stopped client's
		// one stay NULL.
		assertNotNull(valeur("SELECT SMS_DATEHEURE_ENVOI FROM sms WHERE IDSMS=1"));
		assertNull(valeur("SELECT SMS_DATEHEURE_ENVOI FROM sms WHERE IDSMS=2"));
		assertNull(valeur("SELECT SMS_DATEHEURE_ENVOI FROM sms WHERE IDSMS=4"));

		// The menu option brings the window back to plan 1.
		session.menu("OPT_Option");
		assertTrue(session.etat().contains("plan : 1\n"));
	}

	@Test
	public void unEchecDEnvoiEstAfficheEtJournalise() throws Exception
	{
		// Registered before the import, so the radio thread reports a generic failure for the send
		// to this number.
		session.echecSms("0612345678");
		importer();
		assertTrue(session.etat(), session.etat().contains("| Dupont | 0612345678 |") && session.etat().contains("Échec de l'envoi du SMS"));
		assertNull(valeur("SELECT SMS_DATEHEURE_ENVOI FROM sms WHERE IDSMS=1"));
		// The log entry must be 17 digits, then the failure message, then any text, ending with
		// eight underscores.
		assertTrue(valeur("SELECT SMS_ERRORLOG FROM sms WHERE IDSMS=1").matches("\\d{17}Échec de l'envoi du SMS.*________"));
	}

	@Test
	public void uneConnexionPerdueRameneAuPlan1() throws Exception
	{
		importer();
		assertTrue(session.etat().contains("plan : 2\n"));
		// Changing the global password makes the next connection fail, and within the 3.5 s wait
		// the window falls back to plan 1.
		GWDPPROMEG_SMS.vWD_gsMdp_user.setValeur("faux");
		session.attendre(3.5);
		assertTrue(session.etat().contains("plan : 1\n"));
	}

	@Test
	public void lesReponsesStopArretentLesClients() throws Exception
	{
		// Sent from the +33 form of client 1's stored number, in lower case with surrounding
		// spaces; the assertions below still expect client 1 to be flagged.
		session.recevoirSms("+33612345678", " stop ");
		// GSM enregistré sous la forme reçue : trouvé au second essai
		session.recevoirSms("+33699999999", "STOP");
		// A reply other than STOP must leave client 4's flag at 0 and its date NULL.
		session.recevoirSms("+33622222222", "merci");
		importer();
		assertEquals("1", valeur("SELECT STOP_SMS FROM client WHERE NumClient=1"));
		assertEquals("1", valeur("SELECT STOP_SMS FROM client WHERE NumClient=3"));
		assertNotNull(valeur("SELECT STOP_SMS_DATEHEURE FROM client WHERE NumClient=3"));
		assertEquals("0", valeur("SELECT STOP_SMS FROM client WHERE NumClient=4"));
		assertNull(valeur("SELECT STOP_SMS_DATEHEURE FROM client WHERE NumClient=4"));
	}
}
