/*
 * Exercises HF functions against the client, dossier and sms tables. The tables are reset by SQL,
 * then declared as external files over one opened connection. The records are read backwards,
 * searched by key, modified and re-read through WDIndirection. The second test opens a connection
 * to a port on the local host and checks that the resulting error information names that server
 * and port.
 */
package fr.pcsoft.wdjava.database.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Fonctions HF sur le serveur MariaDB lancé par src/build/mariadb.sh (127.0.0.1, base, utilisateur et mot de passe "sms").
 */
@RunWith(RobolectricTestRunner.class)
public class WDHF_ConnexionTest
{
	private static WDHF_Connexion connexion(String serveur)
	{
		WDHF_Connexion cnx = ServeurSms.connexion("gCnx", serveur);
		// PROP_ACCES is set to 3 on top of the shared settings, and both tests build their
		// connection through this method.
		cnx.setProp(EWDPropriete.PROP_ACCES, 3);
		return cnx;
	}

	private static WDChaineU n(String nom)
	{
		return new WDChaineU(nom);
	}

	@Test
	public void parcoursRechercheModification() throws Exception
	{
		// The child tables are emptied before client. One client, one folder and two SMS rows are
		// then inserted, and only the second SMS row has no send date.
		ServeurSms.sql("DELETE FROM sms", "DELETE FROM dossier", "DELETE FROM client", "INSERT INTO client VALUES (1, '0601020304', 0, NULL)",
			"INSERT INTO dossier VALUES (10, 1)",
			"INSERT INTO sms (IDSMS, IDDOSSIER, SMS_NUMERO, SMS_DATEHEURE_ENVOI) VALUES (1, 10, '0601020304', '2024-01-02 10:05:00'), (2, 10, '0601020304', NULL)");
		WDHF_Connexion cnx = connexion("127.0.0.1");
		assertTrue(WDAPIHF.hOuvreConnexion(cnx).getBoolean());
		assertTrue(WDAPIHF.hDeclareExterne("dossier.fic", n("DOSSIER"), cnx.getString()).getBoolean());
		assertTrue(WDAPIHF.hDeclareExterne("client.fic", n("CLIENT"), cnx.getString()).getBoolean());
		assertTrue(WDAPIHF.hDeclareExterne("sms.fic", n("SMS"), cnx.getString()).getBoolean());

		// Du dernier au premier : le 2 n'est pas envoyé (date vide), le 1 l'est
		WDAPIHF.hLitDernier(n("SMS"));
		assertTrue(WDAPIHF.hTrouve(n("SMS")).getBoolean());
		// hLitDernier lands on the highest key, so the SMS with the NULL date is read first.
		assertEquals(2, WDIndirection.get("SMS.IDSMS", 6).getInt());
		// Row 2's NULL send date must compare equal to this value before it is filled in.
		assertTrue(WDIndirection.get("SMS.SMS_DATEHEURE_ENVOI", 6).opEgal("00000000000", 0));
		WDIndirection.get("SMS.SMS_DATEHEURE_ENVOI", 6).setValeur("20250301120000000");
		WDIndirection.get("SMS.SMS_ERRORLOG", 6).setValeur("");
		// hModifie writes the whole current buffer back to row 2, including the new date and the
		// cleared error log.
		assertTrue(WDAPIHF.hModifie(n("SMS")).getBoolean());
		WDAPIHF.hLitPrecedent(n("SMS"));
		assertEquals(1, WDIndirection.get("SMS.IDSMS", 6).getInt());
		assertTrue(WDIndirection.get("SMS.SMS_DATEHEURE_ENVOI", 6).opDiff("00000000000"));
		WDAPIHF.hLitPrecedent(n("SMS"));
		// Moving back past the first record makes hTrouve false.
		assertFalse(WDAPIHF.hTrouve(n("SMS")).getBoolean());
		WDAPIHF.hLitRecherchePremier(n("SMS"), n("IDSMS"), new WDChaineU("2"));
		// Searching row 2 again by key shows the modification reached the server and reads back as
		// the same string that was set.
		assertEquals("20250301120000000", WDIndirection.get("SMS.SMS_DATEHEURE_ENVOI", 6).getString());

		// Recherche du dossier puis du client, et STOP par le GSM
		WDAPIHF.hLitRecherchePremier(n("DOSSIER"), n("IDDOSSIER"), WDIndirection.get("SMS.IDDOSSIER", 6));
		WDAPIHF.hLitRecherchePremier(n("CLIENT"), n("NumClient"), WDIndirection.get("DOSSIER.NumClient", 6));
		assertTrue(WDAPIHF.hTrouve(n("CLIENT")).getBoolean());
		assertFalse(WDIndirection.get("CLIENT.STOP_SMS", 6).getBoolean());
		WDAPIHF.hLitRecherchePremier(n("CLIENT"), n("GSM"), new WDChaineU("0699999999"));
		// An unknown GSM leaves hTrouve false, and the next search with the stored GSM repositions
		// on client 1.
		assertFalse(WDAPIHF.hTrouve(n("CLIENT")).getBoolean());
		WDAPIHF.hLitRecherchePremier(n("CLIENT"), n("GSM"), new WDChaineU("0601020304"));
		WDIndirection.get("CLIENT.STOP_SMS", 6).setValeur(1);
		WDIndirection.get("CLIENT.STOP_SMS_DATEHEURE", 6).setValeur("20250301120000000");
		assertTrue(WDAPIHF.hModifie(n("CLIENT")).getBoolean());
		// This changes the buffer only, with no hModifie, so the re-read below must bring back the
		// stored 1.
		WDIndirection.get("CLIENT.STOP_SMS", 6).setValeur(0);
		WDAPIHF.hLitRecherchePremier(n("CLIENT"), n("NumClient"), new WDChaineU("1"));
		assertTrue(WDIndirection.get("CLIENT.STOP_SMS", 6).getBoolean());

		// Une clé primaire sur deux rubriques n'identifie pas un enregistrement par une rubrique : fichier refusé
		ServeurSms.sql("DROP TABLE IF EXISTS envoi_cle2", "CREATE TABLE envoi_cle2 (IDDOSSIER INT, IDSMS INT, PRIMARY KEY (IDDOSSIER, IDSMS))");
		// The declaration fails for a table whose primary key spans two columns.
		assertFalse(WDAPIHF.hDeclareExterne("envoi_cle2.fic", n("ENVOI"), cnx.getString()).getBoolean());
		ServeurSms.sql("DROP TABLE envoi_cle2");

		assertTrue(WDAPIHF.hAnnuleDeclaration(n("SMS")).getBoolean());
		WDAPIHF.hFermeConnexion(cnx);
		// After hAnnuleDeclaration and hFermeConnexion, declaring on the closed connection fails.
		assertFalse(WDAPIHF.hDeclareExterne("sms.fic", n("SMS"), cnx.getString()).getBoolean());
	}

	@Test
	public void connexionRefusee()
	{
		assertFalse(WDAPIHF.hOuvreConnexion(connexion("127.0.0.1:1")).getBoolean());
		// The error information read here must contain the refused server and port.
		assertTrue(WDAPIVM.erreurInfo(1).getString().contains("127.0.0.1:1"));
	}
}
