/*
 * Builds WDRequeteHF queries over the client table, adds each to the HF context under the name
 * REQ_Clients, and runs them on an opened HF connection. Before each test, client rows 9201 to
 * 9203 are inserted; after each test, the query page, the connection and the rows are removed. The
 * first test checks that an executed query fails with the server's error text. The second checks
 * three things: reading before execution throws, a parameter sub-element feeds getParametre, and
 * execution then throws.
 */
package fr.pcsoft.wdjava.database.hf.requete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.database.hf.ServeurSms;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

/**
 * Requêtes HF sur la connexion au serveur MariaDB (src/build/mariadb.sh : base, utilisateur et mot de passe "sms") ;
 * clients 9201 à 9203 de ce test.
 */
@RunWith(RobolectricTestRunner.class)
public class WDRequeteHFTest
{
	private WDHF_Connexion cnx;

	@Before
	public void ouvrir() throws Exception
	{
		ServeurSms.sql("DELETE FROM client WHERE NumClient BETWEEN 9201 AND 9203",
			"INSERT INTO client VALUES (9201, '0921', 0, NULL), (9202, '0923', 0, NULL), (9203, '0922', 1, NULL)");
		cnx = ServeurSms.connexion("cnxRequete", "127.0.0.1");
		assertTrue(WDAPIHF.hOuvreConnexion(cnx).getBoolean());
		assertTrue(WDAPIHF.hDeclareExterne("client.fic", new WDChaineU("CLIENT"), cnx.getString()).getBoolean());
	}

	@After
	public void fermer() throws Exception
	{
		// Both tests register the same name, so the page added by requete is removed first, before
		// the connection is closed.
		WDHF_Contexte.getInstance().removePage("REQ_Clients");
		WDAPIHF.hFermeConnexion(cnx);
		ServeurSms.sql("DELETE FROM client WHERE NumClient BETWEEN 9201 AND 9203");
	}

	private WDRequeteHF requete(String code)
	{
		WDRequeteHF req = new WDRequeteHF("REQ_Clients");
		req.setCodeSql(code);
		// The page is added to the shared HF context, which is why fermer must remove it.
		WDHF_Contexte.getInstance().addPage(req);
		return req;
	}

	/**
	 * La requête part sur le serveur de la connexion et son échec est signalé ; son code SQL n'y arrive pas : le
	 * marqueur caché des lignes de commentaire retire chaque ligne du code (setCodeSql).
	 */
	@Test
	public void requeteEnvoyeeSurLaConnexionHF()
	{
		WDRequeteHF req = requete("SELECT NumClient, GSM FROM client WHERE NumClient BETWEEN 9201 AND 9203 ORDER BY GSM");
		// executeRequete returns false, and isExecuted stays false after the failure.
		assertFalse(req.executeRequete(cnx.getString(), 0, null, false));
		assertFalse(req.isExecuted());
		String erreur = WDAppelContexte.getContexte().getMessageErreur();
		// The server's error text reaches the call context, and it is passed as the assertion
		// message so a mismatch shows what the server returned.
		assertTrue(erreur, erreur.contains("Query was empty"));
	}

	@Test
	public void requeteNonExecuteeEtParametres()
	{
		WDRequeteHF req = requete("SELECT NumClient FROM client WHERE GSM = {pGSM}");
		try {
			req.getSearchField();
			fail("requête non exécutée");
		}
		catch (WDException e) {
			// la requête doit être exécutée avant d'être lue
		}
		// The parameter is found under its name as written in the SQL and read back below as PGSM,
		// so the lookup ignores case.
		ParamField p = (ParamField) req.chercherSousElement("pGSM");
		assertNotNull(p);
		p.setValeur("0921");
		assertEquals("0921", req.getParametre("PGSM").getValeur().getString());
		// les délimiteurs des paramètres et le motif des paramètres non remplacés sont cachés : l'exécution s'arrête
		try {
			req.executeRequete(cnx.getString(), 0, null, false);
			fail("paramètre remplacé");
		}
		catch (WDException e) {
			// The query still counts as not executed after the exception.
			assertFalse(req.isExecuted());
		}
	}
}
