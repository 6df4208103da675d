/*
 * Fills a SQL table with numbered rows over JDBC, declares it as a file on an open framework
 * connection, binds a window list to its nom column, then checks the row count, the last row after
 * scrolling and the empty case. Each test goes through listeLiee. It creates and fills the table,
 * opens the connection and launches the activity that shows the window stored in the static
 * fenetre field. It then binds the list and waits for the lazy loader and the main looper before
 * any assertion. The @After method closes the connection and drops the table.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.ServeurSms;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.lazylist.LazyPagedList;
import fr.talvalor.sms.wdgen.GWDFFEN_QR;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/**
 * Une liste liée à un fichier de 500 enregistrements (table du serveur MariaDB de src/build/mariadb.sh,
 * base "sms") : lue page par page, puis défilée jusqu'à la dernière ligne.
 */
@RunWith(RobolectricTestRunner.class)
public class LazyPagedListTest
{
	/**
	 * Static because Robolectric creates Activite itself, so getFenetre can only reach the test's
	 * window through a class field; it must be assigned before buildActivity runs.
	 */
	static FenPagee fenetre;
	/**
	 * Stays null if a test fails before the connection is opened, which the cleanup checks before
	 * closing it.
	 */
	private WDHF_Connexion cnx;

	static class FenPagee extends GWDFFEN_QR
	{
		WDListe mWD_LISTE_Lignes;

		/**
		 * Only builds the field; initialiserObjet dereferences it, so it relies on this having run
		 * first.
		 */
		@Override
		protected void creerChamps()
		{
			mWD_LISTE_Lignes = new WDListe();
		}

		@Override
		public void initialiserObjet()
		{
			setNom("FEN_Pagee");
			mWD_LISTE_Lignes.setFenetre(this);
			mWD_LISTE_Lignes.setNom("LISTE_Lignes");
			mWD_LISTE_Lignes.setPositionInitiale(0, 0);
			mWD_LISTE_Lignes.setTailleInitiale(320, 400);
			ajouter("LISTE_Lignes", mWD_LISTE_Lignes);
		}
	}

	public static class Activite extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return fenetre;
		}
	}

	@After
	public void supprimerTable() throws Exception
	{
		if (cnx != null)
		{
			cnx.fermer();
		}
		// Runs even when the test failed midway. IF EXISTS keeps it from failing when listeLiee
		// never created the table.
		ServeurSms.sql("DROP TABLE IF EXISTS ligne_liste");
	}

	/** Table de nb lignes « Ligne i », déclarée comme fichier, et liste de la fenêtre liée à sa rubrique nom. */
	private WDListe listeLiee(int nb) throws Exception
	{
		// Dropping first clears a table left by an interrupted run, since the CREATE would
		// otherwise fail on an existing table.
		ServeurSms.sql("DROP TABLE IF EXISTS ligne_liste", "CREATE TABLE ligne_liste (id INT PRIMARY KEY, nom VARCHAR(40))");
		try (Connection c = DriverManager.getConnection(ServeurSms.URL, "sms", "sms");
			PreparedStatement insertion = c.prepareStatement("INSERT INTO ligne_liste VALUES (?, ?)"))
		{
			// Ids start at 1, so row i holds "Ligne i" and the last of 500 is "Ligne 500"; with nb
			// 0 the loop adds nothing and the table stays empty.
			for (int i = 1; i <= nb; i++)
			{
				insertion.setInt(1, i);
				insertion.setString(2, "Ligne " + i);
				insertion.addBatch();
			}
			// The whole batch is sent at once. JDBC auto-commit is on by default, so the rows are
			// committed before try-with-resources closes this connection and the framework opens
			// its own.
			insertion.executeBatch();
		}
		cnx = ServeurSms.connexion("gCnx", "127.0.0.1");
		assertTrue(cnx.ouvrir());
		PageInfo fichier = WDHF_Manager.declarer("ligne_liste.fic", "LIGNE", cnx);

		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
		new GWDPPROMEG_SMS();
		fenetre = new FenPagee();
		// setup takes the activity through create, start and resume, which displays the window
		// held in fenetre.
		Robolectric.buildActivity(Activite.class).setup();
		WDListe liste = fenetre.mWD_LISTE_Lignes;
		// Binding starts the lazy loader; the cast relies on dataSource being a LazyPagedList once
		// bound, and waiting for it before idling lets posted UI updates run so counts are final.
		liste.lierFichier(fichier, "nom");
		((LazyPagedList) liste.dataSource).waitForLoader();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return liste;
	}

	@Test
	public void cinqCentsLignesDefileesJusquALaFin() throws Exception
	{
		WDListe liste = listeLiee(500);
		assertEquals(500, liste.getModelItemCount());

		// Asks the list to show row 500, the last one; the looper is then idled so the scroll is
		// applied.
		liste.listeAffiche(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View zone = liste.getCompPrincipal();
		// A point one pixel above the bottom edge of the visible area must fall on row 500,
		// showing the list reached its end; getInfoXY answers with 1-based row numbers.
		assertEquals(500, liste.getInfoXY(zone.getHeight() - 1, 1, true));
		// Child 499 is the 500th row, so every row has its own view in the container.
		assertEquals("Ligne 500", ((TextView) liste.listContainer.getChildAt(499)).getText().toString());
	}

	/** Fichier vide : le chargement s'arrête sans ligne ; sous la liste, aucune ligne. */
	@Test
	public void fichierVideSansLigne() throws Exception
	{
		WDListe liste = listeLiee(0);
		assertEquals(0, liste.getModelItemCount());
		assertEquals(0, liste.listContainer.getChildCount());
		// -1 is the answer when no row lies under the point.
		assertEquals(-1, liste.getInfoXY(1, 1, false));
	}
}
