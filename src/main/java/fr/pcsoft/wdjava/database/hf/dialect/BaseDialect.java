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
	protected Connection connection;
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
		int code = this instanceof SqlDialect ? ((SqlDialect) this).mapErrorCode() : errorCode;
		return "Erreur HF " + code + " (serveur : " + errorCode + ") : " + errorMessage;
	}

	/** Vrai si le nom de type (avec sa taille) est utilisable. */
	public boolean qualifyName(String nom, int taille)
	{
		return nom != null && !nom.trim().isEmpty();
	}

	/** Valeur par défaut écrite en littéral SQL : nombres tels quels, le reste entre apostrophes. */
	public String formatDefaultValue(ColumnDefinition champ, Object valeur, int options)
	{
		if (valeur instanceof Number || valeur instanceof Boolean) {
			return valeur.toString();
		}
		return "'" + String.valueOf(valeur).replace("'", "''") + "'";
	}
}
