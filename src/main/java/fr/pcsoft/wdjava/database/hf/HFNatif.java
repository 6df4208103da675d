/*
 * Runs a query's SQL on the JDBC connection of the owning file's WDHF_Connexion and records the
 * result's column layout. It does not keep the rows. Files are given numeric ids by lower-cased
 * logical name in a static table shared by all instances, and column layouts are stored under
 * those ids. A caller runs executeQuery first, then reads the layout back with getResultColumns
 * for the same id. SQL failures keep the dialect's message as the last error and are rethrown as
 * WDJNIException with the server error code.
 */
package fr.pcsoft.wdjava.database.hf;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Tient lieu de l'accès JNI au moteur HF natif (getJNI() d'un fichier) : une requête est envoyée au serveur
 * de la connexion du fichier (le serveur MariaDB qui tient lieu de serveur HF, voir WDHF_Connexion) ; les
 * colonnes de son résultat sont gardées sous l'identifiant du fichier. Les erreurs du
 * serveur remontent en WDJNIException (code et message du serveur).
 */
public class HFNatif
{
	/**
	 * Shared by every file. Ids start at 1 and grow by one for each new name; names that differ
	 * only in case share one id.
	 */
	private static final Map<String, Long> identifiants = new HashMap<>();
	/**
	 * Layout of the last query run under each file id; a later run under the same id replaces it.
	 */
	private static final Map<Long, ResultColumn[]> colonnes = new HashMap<>();

	private final PageInfo fichier;
	private String derniereErreur = "";

	public HFNatif(PageInfo fichier)
	{
		this.fichier = fichier;
	}

	/** Identifiant du fichier (ou de la requête) de ce nom logique dans le moteur. */
	public long getFileId(String nomLogique) throws WDJNIException
	{
		synchronized (identifiants) {
			Long id = identifiants.get(nomLogique.toLowerCase());
			if (id == null) {
				// The next id is the table size plus one, so the first name gets 1, the second
				// gets 2, and so on. Entries are never removed, so ids stay stable.
				id = (long) identifiants.size() + 1;
				identifiants.put(nomLogique.toLowerCase(), id);
			}
			return id;
		}
	}

	/** Exécute le code SQL sur le serveur ; un SELECT garde les colonnes de son résultat sous l'identifiant du fichier. */
	public boolean executeQuery(long contexte, long connexion, int tache, String sql) throws WDJNIException
	{
		WDHF_Connexion cnx = fichier.getConnexion();
		// Without an open connection and dialect there is no JDBC connection to prepare on, so the
		// call fails with code 0 before anything is sent.
		if (cnx == null || cnx.getDialecte() == null) {
			throw new WDJNIException(0, "La connexion de la requête " + fichier.getName() + " n'est pas ouverte");
		}
		long id = getFileId(fichier.getName());
		try (PreparedStatement st = cnx.getDialecte().getConnection().prepareStatement(sql)) {
			// execute returns false for an update count, for example after an UPDATE. An empty
			// layout is stored so that getResultColumns succeeds and reports no columns.
			if (!st.execute()) {
				colonnes.put(id, new ResultColumn[0]);
				return true;
			}
			try (ResultSet rs = st.getResultSet()) {
				ResultSetMetaData md = rs.getMetaData();
				ResultColumn[] res = new ResultColumn[md.getColumnCount()];
				for (int i = 0; i < res.length; i++) {
					// This temporary column only maps the JDBC type to an HF type through getType:
					// character types give 2 and everything else gives 0, since no HF type is set.
					ColumnDefinition type = new ColumnDefinition(md.getColumnLabel(i + 1), md.getColumnType(i + 1), 0, null, false);
					res[i] = new ResultColumn(md.getTableName(i + 1), md.getColumnName(i + 1), md.getColumnLabel(i + 1), type.getType(),
						md.getColumnDisplaySize(i + 1));
				}
				colonnes.put(id, res);
				return true;
			}
		}
		catch (SQLException e) {
			// The dialect formats the message, which is kept for getLastError and carried in the
			// exception with the driver's error code.
			derniereErreur = cnx.getDialecte().getLastError(e);
			throw new WDJNIException(e.getErrorCode(), derniereErreur);
		}
	}

	/** Exécution suivie (avancement, fin) : les procédures ne sont pas rappelées, la requête s'exécute d'un coup. */
	public boolean executeQuery(long contexte, long connexion, int tache, String sql, WDCallback avancement, WDCallback fin)
		throws WDJNIException
	{
		// The callbacks are ignored and the query runs synchronously through the plain overload.
		return executeQuery(contexte, connexion, tache, sql);
	}

	/** Requête compilée (WDR) exécutée avec ses paramètres : aucune requête compilée n'existe ici. */
	public boolean executeQuery(long contexte, long connexion, int tache, WDObjet[] parametres) throws WDJNIException
	{
		// Compiled queries with parameters always fail here, with code 0.
		throw new WDJNIException(0, "La requête compilée " + fichier.getName() + " n'existe pas");
	}

	public boolean executeQuery(long contexte, long connexion, int tache, WDObjet[] parametres, WDCallback avancement, WDCallback fin)
		throws WDJNIException
	{
		return executeQuery(contexte, connexion, tache, parametres);
	}

	/** Colonnes du résultat de la dernière requête du fichier. */
	public ResultColumn[] getResultColumns(long id) throws WDJNIException
	{
		// The id is the one from getFileId; a file whose query never ran, or ran under another
		// name, has no entry.
		ResultColumn[] res = colonnes.get(id);
		if (res == null) {
			throw new WDJNIException(0, "La requête " + fichier.getName() + " n'a pas été exécutée");
		}
		return res;
	}

	public String getLastError()
	{
		return derniereErreur;
	}
}
