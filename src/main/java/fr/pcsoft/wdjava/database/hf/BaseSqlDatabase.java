/*
 * Abstract base for a SQL engine driver that backs HF files. Subclasses open and close the
 * database, run statements, read an open result page by page, handle transactions and generate
 * engine-specific SQL. The base itself only keeps the last engine error code and message and the
 * database name, and reset clears all three before a new open. A result opened by executeSql must
 * still be open when loadPage, readRows or readInt read from it, so those calls come after
 * executeSql.
 */
package fr.pcsoft.wdjava.database.hf;

/**
 * Base de données SQL qui porte des fichiers HF (pilote) : ouverture, exécution, lecture par pages,
 * transactions et génération du SQL propre au moteur. La dernière erreur du moteur est gardée.
 */
public abstract class BaseSqlDatabase
{
	/**
	 * Code 0 with an empty message means no pending error; clearError restores exactly that state.
	 */
	protected int lastErrorCode = 0;
	protected String lastErrorMessage = "";
	/**
	 * Stays empty until a subclass records the name of an opened database; reset empties it again.
	 */
	protected String databaseName = "";

	/** Efface la dernière erreur. */
	protected void clearError()
	{
		lastErrorCode = 0;
		lastErrorMessage = "";
	}

	/** Oublie la base (avant une nouvelle ouverture). */
	public void reset()
	{
		// The error is cleared together with the name, so a new open starts without a stale error
		// from the previous database.
		clearError();
		databaseName = "";
	}

	/** Nom SQL d'un type HF, null si le moteur n'en a pas de propre. */
	public String getTypeName(int type)
	{
		// Base default: without an override, every HF type gets null, meaning no engine-specific
		// name.
		return null;
	}

	public String getDatabaseName()
	{
		return databaseName;
	}

	public String getLastErrorMessage()
	{
		return lastErrorMessage;
	}

	public abstract boolean openDatabase(String adresse, String host, String port, String nom, String login);

	public abstract boolean isOpen();

	public abstract boolean hasOpenDatabase();

	public abstract boolean close();

	public abstract void closeAll();

	/** Exécute le SQL ; avec resultat (ou pour un SELECT) le résultat reste ouvert pour loadPage, readRows, readInt. */
	public abstract boolean executeSql(String sql, boolean resultat);

	public abstract boolean executeAll(String[] requetes);

	public abstract boolean executeUpdate(String sql, int type);

	public abstract boolean executePrepared(String sql, int type, Object[] valeurs);

	public abstract boolean executeWithArgs(String sql, Object[] valeurs);

	/** Lit le résultat ouvert dans la page ; renvoie le nombre de lignes lues (-1 en cas d'erreur). */
	public abstract int loadPage(PageInfo fichier, RowBuffer page);

	/** Ligne du résultat ouvert qui suit pageSize lignes, null s'il n'y en a pas autant. */
	public abstract Object[] readRows(Object[] colonnes, int taille, int pageSize);

	public abstract Integer readInt(int colonne, boolean fermer);

	public abstract long nextId(PageInfo fichier, ColumnDefinition rubrique);

	public abstract Object getLastInsertId();

	public abstract int getLastError();

	public abstract boolean beginTransaction();

	public abstract boolean commitTransaction();

	public abstract boolean rollbackTransaction();

	public abstract boolean supportsTransactions();

	public abstract boolean supportsBatch();

	public abstract Object convertValue(Object valeur, int type);

	public abstract String getColumnSql(PageInfo fichier, ColumnDefinition rubrique);

	public abstract String[] getColumnNames(PageInfo fichier);

	public abstract String buildQuery(String sql, String from, String where, String group, long limit, long offset, String order, boolean verrou);

	public abstract String buildSelect(String sql, String from, String where, String order, int limit);

	public abstract String quoteIdentifier(String nom);

	public abstract String normalizeName(String ligne, String prefixe);

	public abstract boolean isSupported(PageInfo fichier, ColumnDefinition rubrique);

	public abstract String getDriverName();

	public abstract String getLabel();

	public abstract String getDefaultString();
}
