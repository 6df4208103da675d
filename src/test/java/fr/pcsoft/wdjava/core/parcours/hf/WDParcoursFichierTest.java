/*
 * Runs FOR EACH traversals over the CLIENT file declared on the MariaDB test database. The orders
 * used are the GSM item, the key (a null item), and a date item that holds NULLs, each forward and
 * backward. Rows 9001 to 9004 are inserted before the traversals and deleted afterwards. parcourir
 * reads NumClient by name after each step and keeps only this test's rows, as digits 1 to 4, so
 * other rows in the table do not change the expected strings.
 */
package fr.pcsoft.wdjava.core.parcours.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.ServeurSms;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

/**
 * POUR TOUT sur le fichier CLIENT (sur une rubrique, sur une rubrique qui contient des NULL, sur la clé) du serveur MariaDB (src/build/mariadb.sh : base, utilisateur et mot de passe "sms").
 */
@RunWith(RobolectricTestRunner.class)
public class WDParcoursFichierTest
{
	/** Numéros des clients de ce test (9001 à 9004) dans l'ordre du parcours. */
	private static String parcourir(IWDParcours parcours)
	{
		StringBuilder sb = new StringBuilder();
		while (parcours.testParcours()) {
			// The value is read from the file's current record, so each successful step must have
			// loaded that record into the CLIENT buffer.
			int num = WDIndirection.get("CLIENT.NumClient", 6).getInt();
			if (num > 9000) {
				sb.append(num - 9000);
			}
		}
		return sb.toString();
	}

	@Test
	public void pourToutClientSurGsmEtSurLaCle() throws Exception
	{
		// Leftovers of an earlier run are removed before inserting, because NumClient is the key.
		// By GSM the order is 9002 ('0901'), then 9004 ('0902'), then 9001 and 9003, which share
		// '0903'.
		ServeurSms.sql("DELETE FROM client WHERE NumClient > 9000",
			"INSERT INTO client VALUES (9001, '0903', 0, NULL), (9002, '0901', 0, '2025-01-02'), (9003, '0903', 0, NULL), (9004, '0902', 0, '2025-01-01')");
		WDHF_Connexion cnx = ServeurSms.connexion("cnxParcours", "127.0.0.1");
		assertTrue(WDAPIHF.hOuvreConnexion(cnx).getBoolean());
		assertTrue(WDAPIHF.hDeclareExterne("client.fic", new WDChaineU("CLIENT"), cnx.getString()).getBoolean());
		PageInfo client = WDHF_Contexte.getInstance().getFile("CLIENT");

		try {
			IWDParcours parcours = WDParcoursFichier.pourTout(client, client.getItem("GSM"), true);
			// The GSM tie between 9001 and 9003 is broken by key, giving 2, 4, 1, 3.
			assertEquals("2413", parcourir(parcours));
			parcours.reset();
			assertEquals("2413", parcourir(parcours));
			// Backward is the exact reverse, including the tie: 3, 1, 4, 2.
			assertEquals("3142", parcourir(WDParcoursFichier.pourTout(client, client.getItem("GSM"), false)));
			assertEquals("1234", parcourir(WDParcoursFichier.pourTout(client, null, true)));
			// Sur une rubrique qui contient des NULL : ceux-ci d'abord (départagés par la clé), à rebours en dernier
			assertEquals("1342", parcourir(WDParcoursFichier.pourTout(client, client.getItem("STOP_SMS_DATEHEURE"), true)));
			// Backward puts the later-dated row 9002 first, then 9004, then the NULL rows in
			// reverse key order, 3 and 1.
			assertEquals("2431", parcourir(WDParcoursFichier.pourTout(client, client.getItem("STOP_SMS_DATEHEURE"), false)));
		}
		finally {
			// This runs in finally, so a failed assertion still closes the connection and removes
			// the test rows.
			WDAPIHF.hFermeConnexion(cnx);
			ServeurSms.sql("DELETE FROM client WHERE NumClient > 9000");
		}
	}
}
