package fr.pcsoft.wdjava.database.hf.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.RowBuffer;
import fr.pcsoft.wdjava.database.hf.dialect.SqliteDialect;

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
		// Description du fichier : ID entier (type HF 24), NOM et VILLE textes, déclarés hors de l'ordre alphabétique
		PageInfo client = new PageInfo("CLIENT");
		ColumnDefinition id = new ColumnDefinition("ID");
		id.setType(24);
		client.addItem(new ColumnDefinition("VILLE"));
		client.addItem(id);
		client.addItem(new ColumnDefinition("NOM"));
		Object[] colonnes = client.getColumns().values().toArray();

		SqliteDatabase base = new SqliteDatabase();
		assertTrue(base.openDatabase("hf/clients.db", "", "", "CLIENTS", ""));
		// Table créée d'après la description (SQL du dialecte SQLite)
		for (String sql : new SqliteDialect().buildCreateTableSql(client)) {
			assertTrue(sql, base.executeUpdate(sql, 0));
		}
		String insert = "INSERT INTO CLIENT (ID, NOM, VILLE) VALUES (?, ?, ?)";
		assertTrue(base.beginTransaction());
		assertTrue(base.executeWithArgs(insert, ligne(new WDEntier4(1), new WDChaine("Dupont"), new WDChaine("Lyon"))));
		assertTrue(base.executeWithArgs(insert, ligne(new WDEntier4(2), new WDChaine("Martin"), new WDChaine("Nice"))));
		assertTrue(base.executeWithArgs(insert, ligne(new WDEntier4(3), new WDChaine("Durand"), new WDChaine("Lyon"))));
		assertTrue(base.commitTransaction());
		assertEquals(3L, base.getLastInsertId());
		assertTrue(base.beginTransaction());
		assertTrue(base.executeWithArgs(insert, ligne(new WDEntier4(4), new WDChaine("Annulé"), new WDChaine("Lyon"))));
		assertTrue(base.rollbackTransaction());

		// Par clé
		assertTrue(base.executeSql("SELECT * FROM CLIENT WHERE ID = 2", true));
		assertArrayEquals(ligne("Nice", 2L, "Martin"), base.readRows(colonnes, 3, 1));

		// Par requête sur une valeur texte écrite en paramètre
		RowBuffer page = new RowBuffer();
		assertTrue(base.executeSql("SELECT * FROM CLIENT WHERE VILLE = 'Lyon' ORDER BY ID", true));
		assertEquals(2, base.loadPage(client, page));
		assertArrayEquals(ligne("Lyon", 1L, "Dupont"), page.getRow(0));
		assertArrayEquals(ligne("Lyon", 3L, "Durand"), page.getRow(1));

		// Page : la 4e ligne d'un résultat de 3 lignes n'existe pas
		assertTrue(base.executeSql("SELECT * FROM CLIENT", true));
		assertNull(base.readRows(colonnes, 3, 4));

		// Entier lu : le nombre de lignes, rien pour une requête sans ligne
		assertTrue(base.executeSql("SELECT COUNT(*) FROM CLIENT", true));
		assertEquals(Integer.valueOf(3), base.readInt(1, true));
		assertTrue(base.executeSql("SELECT ID FROM CLIENT WHERE ID = 9", true));
		assertNull(base.readInt(1, true));
		assertTrue(base.close());
		// Fermer une base déjà fermée
		assertTrue(base.close());
	}
}
