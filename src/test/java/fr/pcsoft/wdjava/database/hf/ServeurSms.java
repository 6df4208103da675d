/*
 * Helpers for the MariaDB test database. sql runs raw statements over plain JDBC, outside the HF
 * layer, and is used to reset rows before and after a test. connexion builds an unopened
 * WDHF_Connexion with fixed credentials and database, so a test chooses only the name and the
 * server.
 */
package fr.pcsoft.wdjava.database.hf;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import fr.pcsoft.wdjava.core.EWDPropriete;

/** Le serveur MariaDB des tests, lancé par src/build/mariadb.sh (127.0.0.1, base, utilisateur et mot de passe "sms"). */
public final class ServeurSms
{
	public static final String URL = "jdbc:mariadb://127.0.0.1/sms";

	private ServeurSms()
	{
	}

	/** Exécute ces commandes sur la base, dans l'ordre. */
	public static void sql(String... commandes) throws Exception
	{
		// Each call uses one connection and one statement, both closed by try-with-resources. An
		// exception from any command skips the commands after it.
		try (Connection c = DriverManager.getConnection(URL, "sms", "sms"); Statement s = c.createStatement()) {
			for (String commande : commandes) {
				s.execute(commande);
			}
		}
	}

	/** Connexion HF de ce nom à ce serveur (base, utilisateur et mot de passe "sms"), non ouverte. */
	public static WDHF_Connexion connexion(String nom, String serveur)
	{
		WDHF_Connexion cnx = new WDHF_Connexion(nom);
		cnx.setProp(EWDPropriete.PROP_SERVEUR, serveur);
		cnx.setProp(EWDPropriete.PROP_UTILISATEUR, "sms");
		cnx.setProp(EWDPropriete.PROP_MOTDEPASSE, "sms");
		cnx.setProp(EWDPropriete.PROP_BASEDEDONNEES, "sms");
		return cnx;
	}
}
