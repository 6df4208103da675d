/*
 * Exercises field bindings on the CLIENT and DOSSIER tables of a live local database server
 * through the HF API. Setup clears the test keys, inserts two clients and three folders, opens the
 * connection and declares both tables as external files. Teardown closes the connection and
 * deletes the rows. The tests cover a plain binding on the current record, a binding reached
 * through a folder's client number, reset bindings, and browsing the bound item's values.
 */
package fr.pcsoft.wdjava.database.hf.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.ServeurSms;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;

/**
 * Champs associés à une rubrique des fichiers CLIENT et DOSSIER du serveur MariaDB (src/build/mariadb.sh : base,
 * utilisateur et mot de passe "sms") ; clients et dossiers 9101 à 9103 de ce test.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnBindingTest
{
	/**
	 * Opened in declarer and closed in fermer, so each test gets a fresh connection.
	 */
	private WDHF_Connexion cnx;

	@Before
	public void declarer() throws Exception
	{
		// Deleting first lets a run start cleanly after an interrupted one, whose rows would
		// otherwise collide on the keys. The second dossier column is the client number: 9101
		// points to 9102, 9102 to 9101, and 9103 to a client that does not exist.
		ServeurSms.sql("DELETE FROM dossier WHERE IDDOSSIER BETWEEN 9101 AND 9103", "DELETE FROM client WHERE NumClient BETWEEN 9101 AND 9103",
			"INSERT INTO client VALUES (9101, '0911', 0, NULL), (9102, '0912', 0, NULL)",
			"INSERT INTO dossier VALUES (9101, 9102), (9102, 9101), (9103, 9103)");
		// Connects to the server on the local machine.
		cnx = ServeurSms.connexion("cnxAssociation", "127.0.0.1");
		assertTrue(WDAPIHF.hOuvreConnexion(cnx).getBoolean());
		// Each table is declared under the uppercase name that the reads and indirections below
		// use.
		assertTrue(WDAPIHF.hDeclareExterne("client.fic", new WDChaineU("CLIENT"), cnx.getString()).getBoolean());
		assertTrue(WDAPIHF.hDeclareExterne("dossier.fic", new WDChaineU("DOSSIER"), cnx.getString()).getBoolean());
	}

	@After
	public void fermer() throws Exception
	{
		WDAPIHF.hFermeConnexion(cnx);
		ServeurSms.sql("DELETE FROM dossier WHERE IDDOSSIER BETWEEN 9101 AND 9103", "DELETE FROM client WHERE NumClient BETWEEN 9101 AND 9103");
	}

	/**
	 * Reads the first record whose key equals the value. Asserting success makes a missing row
	 * fail here rather than in a later check.
	 */
	private static void lire(String fichier, String cle, int valeur)
	{
		assertTrue(WDAPIHF.hLitRecherchePremier(new WDChaineU(fichier), new WDChaineU(cle), new WDEntier4(valeur)).getBoolean());
	}

	@Test
	public void champAssocieAfficheEtModifieLEnregistrementEnCours()
	{
		// The binding holds no row of its own: it shows whichever CLIENT record is current, so the
		// value follows each read.
		ColumnBinding gsm = new ColumnBinding("client", "gsm");
		lire("CLIENT", "NumClient", 9101);
		assertEquals("0911", gsm.getValue().getString());
		lire("CLIENT", "NumClient", 9102);
		assertEquals("0912", gsm.getValue().getString());
		gsm.setValue(new WDChaineU("0999"));
		// setValue writes into the current record's item, and reading the item by indirection
		// shows the new value.
		assertEquals("0999", WDIndirection.get("CLIENT.GSM", 6).getString());
		// The table name matches regardless of case, since "client" was given and "CLIENT" is
		// tested.
		assertTrue(gsm.matchesTable("CLIENT"));
		assertFalse(gsm.matchesTable("DOSSIER"));
	}

	@Test
	public void champAssocieParUnFichierLieGardeLaPositionDuFichierLie()
	{
		// The arguments name the source file and its link item, the target file and its key, and
		// the displayed item.
		LinkedColumnBinding gsmDuClient = new LinkedColumnBinding("dossier", "numclient", "client", "numclient", "gsm");
		lire("CLIENT", "NumClient", 9101);
		lire("DOSSIER", "IDDOSSIER", 9101);
		// Folder 9101 points to client 9102, so the bound value is 0912.
		assertEquals("0912", gsmDuClient.getValue().getString());
		// The linked lookup left CLIENT positioned on 9101, as read just before.
		assertEquals("0911", WDIndirection.get("CLIENT.GSM", 6).getString());
		lire("DOSSIER", "IDDOSSIER", 9102);
		assertEquals("0911", gsmDuClient.getValue().getString());
		// client absent du fichier lié : la valeur par défaut des associations
		lire("DOSSIER", "IDDOSSIER", 9103);
		assertEquals("###", gsmDuClient.getValue().getString());
		// sans fichier lié : association désactivée ; remise à zéro : la clé d'une association neuve
		gsmDuClient.reset();
		// After reset, the text matches that of a binding built with no arguments.
		assertEquals(new LinkedColumnBinding().getText(), gsmDuClient.getText());
		gsmDuClient.setFieldName("gsm");
		assertFalse(gsmDuClient.isEnabled());
		// JoinedColumnBinding built with null arguments has no linked file, so setting a field
		// name leaves it disabled too.
		JoinedColumnBinding joint = new JoinedColumnBinding(null, null, null);
		assertEquals(new JoinedColumnBinding(null, null, null).getText(), joint.getText());
		joint.setFieldName("gsm");
		assertFalse(joint.isEnabled());
	}

	@Test
	public void parcoursDesValeursDeLaRubriqueAssociee()
	{
		// The expected visit order below is 0912, then 0911. Each step makes the row current, and
		// the indirection reads it back.
		IWDParcours parcours = new ColumnBinding("client", "gsm").browse(false, "091", 1, false);
		StringBuilder sb = new StringBuilder();
		// Each call moves to the next row and returns false once none is left.
		while (parcours.testParcours()) {
			sb.append(WDIndirection.get("CLIENT.GSM", 6).getString()).append(' ');
		}
		assertEquals("0912 0911 ", sb.toString());
	}
}
