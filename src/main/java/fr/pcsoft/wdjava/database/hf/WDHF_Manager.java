/*
 * Implements the H read and write functions on a PageInfo, over the JDBC connection of that file's
 * connection. declarer builds the PageInfo from database metadata and requires a single-column
 * primary key, because every later operation finds rows through that key. lire runs a one-row
 * query, loads every column and stores the key's JDBC value as the file's position. lireSuivant,
 * lirePrecedent, modifier and restorePosition then pass that position as a query parameter. SQL
 * failures are reported through WDErreurManager and give a false result, and positions saved by
 * savePosition stay in a static map until they are restored.
 */
package fr.pcsoft.wdjava.database.hf;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Moteur des fonctions H : déclare un fichier sur une connexion et lit, cherche et modifie ses
 * enregistrements par des requêtes SQL (valeurs en paramètres). Le parcours suit la clé primaire.
 * Les erreurs du serveur sont signalées (ErreurInfo) et les fonctions renvoient faux.
 */
public class WDHF_Manager
{
	/** Déclare le fichier physique (x.fic : la table x) sous le nom logique ; null en cas d'échec. */
	public static PageInfo declarer(String physique, String logique, WDHF_Connexion connexion)
	{
		// Only the last part of the path counts, and its last extension is removed:
		// /data/client.fic gives client. A leading dot at index 0 is not treated as an extension.
		String table = new File(physique).getName();
		if (table.lastIndexOf('.') > 0) {
			table = table.substring(0, table.lastIndexOf('.'));
		}
		PageInfo fichier = new PageInfo(logique, table, connexion);
		try {
			// Precondition: the connection is open, since getDialecte returns null otherwise.
			Connection cnx = connexion.getDialecte().getConnection();
			DatabaseMetaData md = cnx.getMetaData();
			String base = cnx.getCatalog();
			// Reads every column of the table ('%') from the connection's current catalog, in the
			// driver's column order.
			try (ResultSet rs = md.getColumns(base, null, table, "%")) {
				while (rs.next()) {
					// A column is auto-increment only when the driver reports exactly YES; NO, an
					// empty string and null all count as false.
					fichier.addItem(new ColumnDefinition(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"), rs.getInt("COLUMN_SIZE"),
						rs.getString("COLUMN_DEF"), "YES".equals(rs.getString("IS_AUTOINCREMENT"))));
				}
			}
			try (ResultSet rs = md.getPrimaryKeys(base, null, table)) {
				// Une clé sur plusieurs rubriques n'identifie pas l'enregistrement par une seule : pas de clé unique
				if (rs.next()) {
					ColumnDefinition cle = fichier.getItem(rs.getString("COLUMN_NAME"));
					// The key is kept only if its first row is also its last, so a two-column key
					// such as (a, b) sets no key and the check below rejects the file.
					if (!rs.next()) {
						fichier.setCle(cle);
					}
				}
			}
			// Reads indexes of any uniqueness; exact statistics are not required.
			try (ResultSet rs = md.getIndexInfo(base, null, table, false, false)) {
				while (rs.next()) {
					// String.valueOf turns a null COLUMN_NAME into the text null, so the lookup
					// never receives null.
					ColumnDefinition rubrique = fichier.getItem(String.valueOf(rs.getString("COLUMN_NAME")));
					// The primary key keeps its role. Other indexed columns get key type 1 when
					// unique and 2 when not. A column that belongs to several indexes keeps the
					// type of the last index row read.
					if (rubrique != null && !rubrique.isPrimaryKey()) {
						rubrique.setKeyType(rs.getBoolean("NON_UNIQUE") ? 2 : 1);
					}
				}
			}
		}
		catch (SQLException e) {
			// The dialect records the error and builds the message, and the declaration ends with
			// null.
			WDErreurManager.reportError(connexion.getDialecte().getLastError(e));
			return null;
		}
		// No columns means the table was not found. A missing or composite key is rejected as
		// well, because a position is a single key value.
		if (fichier.getColumns().isEmpty() || !fichier.hasPrimaryKey()) {
			WDErreurManager.reportError("Le fichier " + physique + " n'existe pas sur la connexion " + connexion.getString()
				+ " ou n'a pas de clé unique");
			return null;
		}
		return fichier;
	}

	/** Lit le dernier enregistrement (plus grande clé). */
	public static boolean lireDernier(PageInfo fichier)
	{
		String cle = fichier.getCle().getColumnName();
		// Ordering by the key in descending order and taking one row gives the largest key.
		return lire(fichier, "SELECT * FROM " + table(fichier) + " ORDER BY " + cle + " DESC LIMIT 1");
	}

	/** Lit le premier enregistrement dans l'ordre de la rubrique (la clé si null), croissant ou décroissant. */
	public static boolean lirePremier(PageInfo fichier, ColumnDefinition rubrique, boolean croissant)
	{
		String sens = croissant ? "" : " DESC";
		String nom = rubrique != null ? rubrique.getColumnName() : fichier.getCle().getColumnName();
		// The key is added as a second sort column, so rows with equal values come in key order
		// and the result is always the same row. This is the same tie-break that lireSuivant uses.
		return lire(fichier, "SELECT * FROM " + table(fichier) + " ORDER BY " + nom + sens + ", " + fichier.getCle().getColumnName() + sens
			+ " LIMIT 1");
	}

	/**
	 * Lit l'enregistrement qui suit l'enregistrement en cours dans l'ordre de la rubrique (la clé si null) : valeur
	 * de rubrique suivante, ou même valeur et clé suivante. Le premier s'il n'y a pas d'enregistrement en cours.
	 * La valeur de l'enregistrement en cours (c.v) est relue par sa clé (c.k), NULL compris : comme dans l'ORDER BY,
	 * NULL vient avant toute valeur en croissant, après en décroissant.
	 */
	public static boolean lireSuivant(PageInfo fichier, ColumnDefinition rubrique, boolean croissant)
	{
		// Without a current record, reading starts at the first record in the requested order.
		if (fichier.getPosition() == null) {
			return lirePremier(fichier, rubrique, croissant);
		}
		String op = croissant ? " > ?" : " < ?";
		String sens = croissant ? "" : " DESC";
		String cle = fichier.getCle().getColumnName();
		// When browsing by key, the next row is simply the nearest key beyond the current one.
		if (rubrique == null || rubrique.isPrimaryKey()) {
			return lire(fichier, "SELECT * FROM " + table(fichier) + " WHERE " + cle + op + " ORDER BY " + cle + sens + " LIMIT 1",
				fichier.getPosition());
		}
		// Ascending example: if the current row has value 5 and key 10, a row with value 7 follows
		// it, and so does a row with value 5 and key 12, but a row with value 5 and key 8 does
		// not. The third branch covers a current value of NULL: every non-null value follows it,
		// and among NULLs, larger keys follow. The descending text is the mirror image, with NULL
		// last.
		String suivant = croissant ? "x.%1$s > c.v OR (x.%1$s = c.v AND x.%2$s > c.k) OR (c.v IS NULL AND (x.%1$s IS NOT NULL OR x.%2$s > c.k))"
			: "c.v > x.%1$s OR (c.v = x.%1$s AND c.k > x.%2$s) OR (x.%1$s IS NULL AND (c.v IS NOT NULL OR c.k > x.%2$s))";
		// The derived table c reads the current row's value and key again from the position, so
		// the comparison uses the stored row and not the value in memory. In the format, index 1
		// is the column, 2 the key and 3 the table.
		return lire(fichier, String.format("SELECT x.* FROM %3$s x, (SELECT %1$s v, %2$s k FROM %3$s WHERE %2$s = ?) c WHERE " + suivant
			+ " ORDER BY x.%1$s" + sens + ", x.%2$s" + sens + " LIMIT 1", rubrique.getColumnName(), cle, table(fichier)), fichier.getPosition());
	}

	/** Lit l'enregistrement qui précède l'enregistrement en cours (le dernier s'il n'y en a pas). */
	public static boolean lirePrecedent(PageInfo fichier)
	{
		if (fichier.getPosition() == null) {
			return lireDernier(fichier);
		}
		String cle = fichier.getCle().getColumnName();
		// Always browses back by key, whatever order lireSuivant used.
		return lire(fichier, "SELECT * FROM " + table(fichier) + " WHERE " + cle + " < ? ORDER BY " + cle + " DESC LIMIT 1",
			fichier.getPosition());
	}

	/** Lit le premier enregistrement dont la rubrique vaut exactement la valeur. */
	public static boolean rechercherPremier(PageInfo fichier, ColumnDefinition rubrique, WDObjet valeur)
	{
		String nom = rubrique.getColumnName();
		try {
			// Ties among equal values are broken by the key, so the same row is found every time.
			// A SQLException from versJdbc is reported like a failure of the query.
			return lire(fichier, "SELECT * FROM " + table(fichier) + " WHERE " + nom + " = ? ORDER BY " + nom + ", "
				+ fichier.getCle().getColumnName() + " LIMIT 1", rubrique.versJdbc(valeur));
		}
		catch (SQLException e) {
			return erreur(fichier, e);
		}
	}

	/** Enregistre les valeurs des rubriques dans l'enregistrement en cours. */
	public static boolean modifier(PageInfo fichier)
	{
		// Precondition: a record has been read, because the UPDATE targets the position.
		if (fichier.getPosition() == null) {
			WDErreurManager.reportError("Pas d'enregistrement en cours dans le fichier " + fichier.getName());
			return false;
		}
		StringBuilder sql = new StringBuilder("UPDATE ").append(table(fichier)).append(" SET ");
		int n = 0;
		for (ColumnDefinition rubrique : fichier.getColumns().values()) {
			// Key and auto-increment columns are never written. This loop and the parameter loop
			// below must use the same filter and the same iteration order, so that each ? gets its
			// own value.
			if (!rubrique.isPrimaryKey() && !rubrique.isAutoIncrement()) {
				sql.append(n++ > 0 ? ", " : "").append(rubrique.getColumnName()).append(" = ?");
			}
		}
		sql.append(" WHERE ").append(fichier.getCle().getColumnName()).append(" = ?");
		try (PreparedStatement st = fichier.getConnexion().getDialecte().getConnection().prepareStatement(sql.toString())) {
			n = 0;
			for (ColumnDefinition rubrique : fichier.getColumns().values()) {
				if (!rubrique.isPrimaryKey() && !rubrique.isAutoIncrement()) {
					st.setObject(++n, rubrique.versJdbc(rubrique.getValeur()));
				}
			}
			// The last parameter is the position, which picks the row in the WHERE clause.
			st.setObject(++n, fichier.getPosition());
			// Zero rows updated means the row with this key has been removed since it was read.
			if (st.executeUpdate() == 0) {
				WDErreurManager.reportError("L'enregistrement en cours du fichier " + fichier.getName() + " n'existe plus");
				return false;
			}
			return true;
		}
		catch (SQLException e) {
			return erreur(fichier, e);
		}
	}

	/** Exécute la lecture : la ligne trouvée devient l'enregistrement en cours. */
	private static boolean lire(PageInfo fichier, String sql, Object... parametres)
	{
		// Cleared before the query runs, so a failed or empty read never keeps an earlier found
		// flag.
		fichier.setFound(false);
		try (PreparedStatement st = fichier.getConnexion().getDialecte().getConnection().prepareStatement(sql)) {
			for (int i = 0; i < parametres.length; i++) {
				st.setObject(i + 1, parametres[i]);
			}
			try (ResultSet rs = st.executeQuery()) {
				// When no row is found, the position and the values in memory stay as they were.
				if (!rs.next()) {
					return false;
				}
				for (ColumnDefinition rubrique : fichier.getColumns().values()) {
					rubrique.lire(rs);
				}
				// The new position is the key value just read, converted for JDBC, so later
				// queries can bind it directly.
				fichier.setPosition(fichier.getCle().versJdbc(fichier.getCle().getValeur()));
				fichier.setFound(true);
				return true;
			}
		}
		catch (SQLException e) {
			return erreur(fichier, e);
		}
	}

	private static String table(PageInfo fichier)
	{
		// The table name is written through the connection's dialect.
		return fichier.getName(true, fichier.getConnexion().getDialecte());
	}

	private static boolean erreur(PageInfo fichier, SQLException e)
	{
		WDErreurManager.reportError(fichier.getConnexion().getDialecte().getLastError(e));
		return false;
	}

	/** Positions sauvées (hSauvePosition) : le fichier et son enregistrement en cours. */
	private static final java.util.Map<Integer, Object[]> positions = new java.util.HashMap<>();
	private static int prochainePosition;

	/** Sauve l'enregistrement en cours du fichier ; renvoie l'identifiant de la position. */
	static synchronized int savePosition(PageInfo fichier)
	{
		positions.put(prochainePosition, new Object[] {fichier, fichier.getPosition()});
		// Post-increment: the first call returns 0 and the next one 1, so identifiers are never
		// reused.
		return prochainePosition++;
	}

	/** Relit l'enregistrement sauvé sous cet identifiant (aucun s'il n'y en avait pas) et libère la position. */
	public static boolean restorePosition(int id, int options)
	{
		Object[] p;
		// The removal is locked on the class, like savePosition; the read below runs outside the
		// lock.
		synchronized (WDHF_Manager.class) {
			p = positions.remove(id);
		}
		// An unknown or already used identifier gives false.
		if (p == null) {
			return false;
		}
		PageInfo fichier = (PageInfo) p[0];
		// A saved null position means there was no current record; that state is restored without
		// a query.
		if (p[1] == null) {
			fichier.setPosition(null);
			fichier.setFound(false);
			return true;
		}
		// Reads the row again by key; if the row has been deleted, lire returns false and the
		// current position is left as it was.
		return lire(fichier, "SELECT * FROM " + table(fichier) + " WHERE " + fichier.getCle().getColumnName() + " = ?", p[1]);
	}

	/** Erreur du moteur HF : signalée (ErreurInfo), la fonction renvoie faux. */
	public static void handleException(WDJNIException e, HFNatif moteur)
	{
		// Only the exception's message is reported; the engine argument is not consulted.
		WDErreurManager.reportError(e.getMessage());
	}

	/** Echec d'une opération du moteur HF : sa dernière erreur est signalée. */
	public static void handleError(HFNatif moteur)
	{
		// An empty last error reports nothing.
		if (!moteur.getLastError().equals("")) {
			WDErreurManager.reportError(moteur.getLastError());
		}
	}
}
