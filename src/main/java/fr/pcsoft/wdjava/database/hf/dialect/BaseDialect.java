/*
 * Shared state and default behaviour for JDBC dialects: one java.sql.Connection and the last
 * server error, as a code and a message. Every method that catches an SQLException stores it
 * through mapSqlException and returns false, an empty string or similar, so callers read the
 * details afterwards with getLastError. When a subclass also implements SqlDialect, getLastError
 * puts the HF code from mapErrorCode next to the server code. Most other methods are defaults that
 * return null, an empty string or their input unchanged, for subclasses to override.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.SqlDialect;

/**
 * Base des dialectes JDBC : tient la connexion JDBC au serveur et la dernière erreur du serveur.
 */
public abstract class BaseDialect
{
	/**
	 * Null until grabConnection or connectDatabase succeeds, and null again after closeConnection.
	 */
	protected Connection connection;
	/**
	 * Each caught error overwrites errorCode and errorMessage; a success never clears them.
	 */
	protected int errorCode;
	protected String errorMessage = "";

	/**
	 * Ouvre la connexion JDBC jdbc:&lt;comm&gt;://&lt;host&gt;/&lt;baseName&gt; (host peut porter le port : serveur:port).
	 * @return false en cas d'échec (l'erreur est gardée, voir getLastError)
	 */
	public boolean grabConnection(String baseName, String login, String password, String comm, String host)
	{
		try {
			connection = DriverManager.getConnection("jdbc:" + comm + "://" + host + "/" + baseName, login, password);
			return true;
		}
		catch (SQLException e) {
			mapSqlException(e);
			return false;
		}
	}

	public Connection getConnection()
	{
		return connection;
	}

	public void closeConnection()
	{
		try {
			if (connection != null) {
				connection.close();
			}
		}
		catch (SQLException e) {
			mapSqlException(e);
		}
		// Reset even when close fails, so the dialect always counts as closed afterwards.
		connection = null;
	}

	/** Garde l'erreur du serveur ; renvoie son code. */
	protected int mapSqlException(SQLException e)
	{
		errorCode = e.getErrorCode();
		errorMessage = e.getLocalizedMessage();
		return errorCode;
	}

	/** Garde l'erreur du serveur et renvoie son message (code HF, code du serveur, texte). */
	public String getLastError(SQLException e)
	{
		mapSqlException(e);
		return getLastError();
	}

	/** Message de la dernière erreur du serveur. */
	public String getLastError()
	{
		// With h returned by mapErrorCode and s as the server code, the text reads Erreur HF h
		// (serveur : s) : message. Without SqlDialect, both numbers are the server code.
		int code = this instanceof SqlDialect ? ((SqlDialect) this).mapErrorCode() : errorCode;
		return "Erreur HF " + code + " (serveur : " + errorCode + ") : " + errorMessage;
	}

	/** Vrai si le nom de type (avec sa taille) est utilisable. */
	public boolean qualifyName(String nom, int taille)
	{
		// Only the name is checked, and it must contain a non-blank character; the size is not
		// used.
		return nom != null && !nom.trim().isEmpty();
	}

	/** Valeur par défaut écrite en littéral SQL : nombres tels quels, le reste entre apostrophes. */
	public String formatDefaultValue(ColumnDefinition champ, Object valeur, int options)
	{
		// Numbers and booleans are written bare, such as true or 12.5. Anything else, null
		// included, becomes quoted text, so null gives 'null'.
		if (valeur instanceof Number || valeur instanceof Boolean) {
			return valeur.toString();
		}
		// Only apostrophes are doubled here, while SqlFormat also doubles backslashes.
		return "'" + String.valueOf(valeur).replace("'", "''") + "'";
	}

	/**
	 * Ouvre la connexion JDBC à l'URL donnée (le nom de la base complété par le dialecte), après avoir chargé la
	 * classe du pilote si elle est donnée.
	 */
	public boolean connectDatabase(String url, String login, String password, String server, String driverClassName)
	{
		try {
			// Loading the named class lets a driver register itself before the lookup; a null or
			// empty name relies on drivers DriverManager already knows.
			if (driverClassName != null && !driverClassName.isEmpty()) {
				Class.forName(driverClassName);
			}
			connection = java.sql.DriverManager.getConnection(url, login, password);
			return true;
		}
		catch (ClassNotFoundException e) {
			// A missing driver class has no server code, so the code is 0 and the message is the
			// exception text.
			errorCode = 0;
			errorMessage = e.toString();
			return false;
		}
		catch (SQLException e) {
			mapSqlException(e);
			return false;
		}
	}

	/** Exécute les commandes SQL données sur la connexion ; faux à la première erreur (gardée). */
	public boolean proceedCommands(String schemeName, Object[] cmds)
	{
		// All commands share one Statement and run in array order. At the first failure the
		// remaining commands are skipped, and the ones already run are not undone here.
		try (java.sql.Statement st = connection.createStatement()) {
			for (Object cmd : cmds) {
				st.execute(String.valueOf(cmd));
			}
			return true;
		}
		catch (SQLException e) {
			mapSqlException(e);
			return false;
		}
	}

	/** Nom SQL d'un type HF propre au moteur, null sinon. */
	public String getTypeName(int type)
	{
		return null;
	}

	/** Descripteur SQL d'un type HF propre au moteur, null sinon. */
	public String getTypeDescriptor(int type)
	{
		return null;
	}

	/** Clause qui combine deux expressions (aucune par défaut). */
	public String buildClause(String first, String second)
	{
		return null;
	}

	/** Vrai si le moteur a un pilote natif. */
	public boolean supportNativeDriver()
	{
		return false;
	}

	/** Dernière valeur d'identifiant automatique créée, null si le moteur ne la donne pas. */
	public Object grabLastIndexValue()
	{
		return null;
	}

	/** Valeur date lue dans la colonne du résultat. */
	protected Object readDateValue(ColumnDefinition column, java.sql.ResultSet result, int index) throws SQLException
	{
		return result.getDate(index);
	}

	/** Clause de moteur de stockage ajoutée à la création d'une table (aucune par défaut). */
	public String getDefaultEngineClause()
	{
		return "";
	}

	/** Analyseur des requêtes pour ce dialecte. */
	public fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser createParser()
	{
		return new fr.pcsoft.wdjava.database.hf.requete.parsing.DialectQueryParser(this);
	}

	/** SQL supplémentaire de création d'une rubrique (index...) : aucun par défaut. */
	public String buildColumnExtraSql(fr.pcsoft.wdjava.database.hf.PageInfo page, ColumnDefinition champ)
	{
		return null;
	}

	/** Guillemet des identifiants, donné par le pilote ("" sans connexion). */
	public String getQuoteString()
	{
		try {
			// trim turns the single space that JDBC returns when identifier quoting is not
			// supported into an empty string.
			return connection != null ? connection.getMetaData().getIdentifierQuoteString().trim() : "";
		}
		catch (SQLException e) {
			mapSqlException(e);
			return "";
		}
	}

	/** Nom du moteur, donné par le pilote ("" sans connexion). */
	public String getDialectName()
	{
		try {
			return connection != null ? connection.getMetaData().getDatabaseProductName() : "";
		}
		catch (SQLException e) {
			mapSqlException(e);
			return "";
		}
	}

	/** Le moteur veut une colonne de clé primaire dans chaque table. */
	public boolean requiresPrimaryKeyColumn()
	{
		return true;
	}

	/** Les noms de tables sont préfixés par le schéma. */
	public boolean requiresSchemaPrefix()
	{
		return false;
	}

	/** Valeur JDBC d'une valeur (telle quelle par défaut). */
	public Object convertValue(Object valeur, int type)
	{
		return valeur;
	}

	/** Exécute le code SQL sur la connexion ; faux en cas d'échec (l'erreur est gardée, voir getLastError). */
	public boolean execute(String sql, boolean resultat)
	{
		// The resultat flag is not consulted; any result of the statement is dropped when the
		// Statement closes.
		try (java.sql.Statement st = connection.createStatement()) {
			st.execute(sql);
			return true;
		}
		catch (SQLException e) {
			mapSqlException(e);
			return false;
		}
	}
}
