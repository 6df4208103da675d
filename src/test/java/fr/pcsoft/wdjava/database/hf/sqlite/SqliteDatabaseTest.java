package fr.pcsoft.wdjava.database.hf.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Types;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.RowBuffer;

/**
 * Un fichier HF dans une base SQLite locale (fichier du répertoire des données) : créé, écrit en transaction,
 * relu par clé et par requête.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseTest
{
	private static Object[] ligne(Object... valeurs)
	{
		return valeurs;
	}

	@Test
	public void fichierLocalCreeEcritRelu()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
		PageInfo client = new PageInfo("CLIENT", "CLIENT", null);
		client.addItem(new ColumnDefinition("ID", Types.INTEGER, 0, null, true));
		client.addItem(new ColumnDefinition("NOM", Types.VARCHAR, 50, null, false));
		client.addItem(new ColumnDefinition("VILLE", Types.VARCHAR, 50, null, false));
		Object[] colonnes = client.getColumns().values().toArray();

		SqliteDatabase base = new SqliteDatabase();
		assertTrue(base.openDatabase("hf/clients.db", "", "", "CLIENTS", ""));
		assertTrue(base.executeUpdate("CREATE TABLE CLIENT (ID INTEGER PRIMARY KEY, NOM TEXT, VILLE TEXT)", 0));
		String insert = "INSERT INTO CLIENT (NOM, VILLE) VALUES (?, ?)";
		assertTrue(base.beginTransaction());
		assertTrue(base.executeWithArgs(insert, ligne(new WDChaine("Dupont"), new WDChaine("Lyon"))));
		assertTrue(base.executeWithArgs(insert, ligne(new WDChaine("Martin"), new WDChaine("Nice"))));
		assertTrue(base.executeWithArgs(insert, ligne(new WDChaine("Durand"), new WDChaine("Lyon"))));
		assertTrue(base.commitTransaction());
		assertEquals(3L, base.getLastInsertId());
		assertTrue(base.beginTransaction());
		assertTrue(base.executeWithArgs(insert, ligne(new WDChaine("Annulé"), new WDChaine("Lyon"))));
		assertTrue(base.rollbackTransaction());

		// Par clé
		assertTrue(base.executeSql("SELECT * FROM CLIENT WHERE ID = 2", true));
		assertArrayEquals(ligne("2", "Martin", "Nice"), base.readRows(colonnes, 3, 1));

		// Par requête sur une valeur texte écrite en paramètre
		RowBuffer page = new RowBuffer();
		assertTrue(base.executeSql("SELECT * FROM CLIENT WHERE VILLE = 'Lyon' ORDER BY ID", true));
		assertEquals(2, base.loadPage(client, page));
		assertArrayEquals(ligne("1", "Dupont", "Lyon"), page.getRow(0));
		assertArrayEquals(ligne("3", "Durand", "Lyon"), page.getRow(1));

		// Page : la 4e ligne d'un résultat de 3 lignes n'existe pas
		assertTrue(base.executeSql("SELECT * FROM CLIENT", true));
		assertNull(base.readRows(colonnes, 3, 4));
		assertTrue(base.close());
	}
}
