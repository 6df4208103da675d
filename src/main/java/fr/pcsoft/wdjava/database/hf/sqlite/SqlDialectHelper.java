/*
 * Static helpers that write the SQL for storing HF files in SQLite: quoted identifiers, column
 * definitions, CREATE TABLE and index statements, SELECT text with optional clauses, and value
 * conversion for JDBC. Every identifier goes through quoteIdentifier, and column order follows the
 * page's column map. Constraints and schema prefixes have no SQLite form here, so those helpers
 * return an empty string or the name unchanged.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;

/**
 * SQL des fichiers HF dans SQLite : noms, colonnes et requêtes de lecture.
 */
public final class SqlDialectHelper
{
	private SqlDialectHelper()
	{
	}

	/** Identifiant SQL entre guillemets. */
	public static String quoteIdentifier(String nom)
	{
		// Double quotes inside the name are doubled, so a"b becomes "a""b".
		return "\"" + nom.replace("\"", "\"\"") + "\"";
	}

	/** Valeur SQLite d'une valeur : une valeur WLangage donne sa chaîne (ses octets si c'est un binaire). */
	public static Object convertValue(Object valeur, int type)
	{
		if (valeur instanceof WDObjet) {
			WDObjet v = (WDObjet) valeur;
			// A binary memo gives its bytes and every other WDObjet its string, so numeric values
			// reach SQLite as text; objects that are not WDObjet pass through unchanged.
			return v.isMemoBinaire() ? v.getDonneeBinaire() : v.getString();
		}
		return valeur;
	}

	/** Définition SQL d'une rubrique : nom et affinité SQLite (INTEGER, REAL, BLOB ou TEXT). */
	public static String getColumnSql(PageInfo fichier, ColumnDefinition rubrique)
	{
		String type;
		switch (rubrique.getType()) {
		// Groups the type codes into SQLite affinities; any code not listed here falls back to
		// TEXT.
		case 3: case 4: case 5: case 9: case 24: case 25: case 26: case 27: case 36: case 37: case 38:
			type = "INTEGER";
			break;
		case 6: case 7: case 41:
			type = "REAL";
			break;
		case 28: case 30:
			type = "BLOB";
			break;
		default:
			type = "TEXT";
		}
		// Only the key column gets an inline PRIMARY KEY, for example "id" INTEGER PRIMARY KEY.
		return quoteIdentifier(rubrique.getColumnName()) + " " + type + (rubrique.isPrimaryKey() ? " PRIMARY KEY" : "");
	}

	/** Noms SQL des rubriques lues du fichier, dans l'ordre de leurs indices. */
	public static String[] getColumnNames(PageInfo fichier)
	{
		ArrayList<String> noms = new ArrayList<>();
		for (ColumnDefinition rubrique : fichier.getColumns().values()) {
			// Ignored columns are left out, so the array can be shorter than the column map.
			if (!rubrique.isIgnored()) {
				noms.add(quoteIdentifier(rubrique.getColumnName()));
			}
		}
		return noms.toArray(new String[0]);
	}

	/** SELECT sql FROM from [WHERE] [GROUP BY] [ORDER BY] [LIMIT [OFFSET]] (SQLite ne verrouille pas de lignes). */
	public static String buildQuery(String sql, String from, String where, String group, long limit, long offset, String order, boolean verrou)
	{
		StringBuilder sb = new StringBuilder("SELECT ").append(sql).append(" FROM ").append(from);
		if (where != null && !where.isEmpty()) {
			sb.append(" WHERE ").append(where);
		}
		if (group != null && !group.isEmpty()) {
			sb.append(" GROUP BY ").append(group);
		}
		if (order != null && !order.isEmpty()) {
			sb.append(" ORDER BY ").append(order);
		}
		if (limit > 0 || offset > 0) {
			// SQLite accepts OFFSET only after LIMIT, so an offset alone is written with LIMIT -1,
			// which sets no limit. Limit 0 with offset 20 gives LIMIT -1 OFFSET 20, and limit 10
			// with offset 0 gives LIMIT 10.
			sb.append(" LIMIT ").append(limit > 0 ? limit : -1);
			if (offset > 0) {
				sb.append(" OFFSET ").append(offset);
			}
		}
		return sb.toString();
	}

	public static String buildSelect(String sql, String from, String where, String order, int limit)
	{
		// Never groups or skips rows, and a limit of 0 or less adds no LIMIT clause.
		return buildQuery(sql, from, where, null, limit, 0, order, false);
	}

	public static String buildColumnDefinition(PageInfo fichier, ColumnDefinition rubrique)
	{
		return getColumnSql(fichier, rubrique);
	}

	/** Création de la table (si elle n'existe pas) puis d'un index par rubrique indexée hors clé primaire. */
	public static String[] buildCreateTableSql(PageInfo fichier)
	{
		ArrayList<String> sql = new ArrayList<>();
		ArrayList<String> colonnes = new ArrayList<>();
		String table = fichier.getName(true, null);
		for (ColumnDefinition rubrique : fichier.getColumns().values()) {
			colonnes.add(getColumnSql(fichier, rubrique));
			if (rubrique.isIndexed() && !rubrique.isPrimaryKey()) {
				// The index name joins the table and the column: table client with column nom
				// gives "client_nom". Key type 1 makes the index UNIQUE.
				sql.add("CREATE " + (rubrique.getKeyType() == 1 ? "UNIQUE " : "") + "INDEX IF NOT EXISTS "
					+ quoteIdentifier(table + "_" + rubrique.getColumnName()) + " ON " + quoteIdentifier(table) + " (" + quoteIdentifier(rubrique.getColumnName()) + ")");
			}
		}
		// Inserted at index 0 after the loop, so when the statements run in order the table exists
		// before its indexes are created.
		sql.add(0, "CREATE TABLE IF NOT EXISTS " + quoteIdentifier(table) + " (" + String.join(", ", colonnes) + ")");
		return sql.toArray(new String[0]);
	}

	/** ALTER TABLE fichier operation rubrique suffixe (SQLite ne place pas les colonnes : l'ordre est ignoré). */
	public static String buildAlterClause(String operation, String fichier, String rubrique, String suffixe, int ordre)
	{
		// suffixe is appended straight after the quoted column name, so a type must come with its
		// leading space, as in ' TEXT'.
		return "ALTER TABLE " + quoteIdentifier(fichier) + " " + operation + " " + quoteIdentifier(rubrique) + suffixe;
	}

	/** SQLite n'ajoute pas de contrainte à une table existante : aucun SQL. */
	public static String buildConstraint(String requete, String fichier, String source, String cible, long cardInit, long cardFin, String suppression, boolean nonNul)
	{
		return "";
	}

	/** SQLite n'a pas de schéma : le nom tel quel. */
	public static String prefixName(String nom)
	{
		return nom;
	}
}
