/*
 * Holds the settings of one named connection, filled through properties or the project
 * description, and opens it by handing them to a new MySqlDialect that makes the JDBC connection.
 * ouvrir always closes first, keeps the dialect only on success, and otherwise keeps the dialect's
 * error text for getErreur. getDialecte and getSqlExecutor both return that dialect, which is null
 * while the connection is closed. The object's string value is its name, and WDHF_Contexte uses
 * that name as the key of the connection.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.dialect.MySqlDialect;

/**
 * Variable de type Connexion : serveur, utilisateur, mot de passe et base de données.
 * Le serveur de données est joint par JDBC (un serveur MariaDB tient lieu de serveur HF, sur son port
 * par défaut si le nom du serveur n'en porte pas : serveur:port). Sa valeur est le nom de la connexion.
 */
public class WDHF_Connexion extends WDObjet
{
	/** Sous-protocole JDBC du serveur */
	private static final String PROTOCOLE = "mariadb";

	private String nom;
	private String serveur = "";
	private String utilisateur = "";
	private String motDePasse = "";
	private String baseDeDonnees = "";
	/**
	 * Set only by a successful ouvrir and cleared by fermer, so a non-null value means the
	 * connection is open.
	 */
	private MySqlDialect dialecte;
	/**
	 * Text of the last failed ouvrir; a later successful opening does not clear it.
	 */
	private String erreur = "";

	public WDHF_Connexion(String nom)
	{
		this.nom = nom;
	}

	/** Connexion décrite dans le projet : son nom et son type d'accès. */
	public WDHF_Connexion(String nom, int acces)
	{
		this(nom);
		this.acces = acces;
	}

	@Override
	public String getString()
	{
		return nom;
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete) {
		case PROP_SERVEUR:
			serveur = valeur.getString();
			break;
		case PROP_UTILISATEUR:
			utilisateur = valeur.getString();
			break;
		case PROP_MOTDEPASSE:
			motDePasse = valeur.getString();
			break;
		case PROP_BASEDEDONNEES:
			baseDeDonnees = valeur.getString();
			break;
		case PROP_PROVIDER:
		case PROP_ACCES:
			// Un seul accès (client/serveur, lecture/écriture) : le serveur JDBC
			break;
		default:
			// Any other property is handled by WDObjet.
			super.setProp(propriete, valeur);
		}
	}

	/** Ouvre la connexion (la referme d'abord si elle est ouverte). Faux en cas d'échec, voir getErreur. */
	public boolean ouvrir()
	{
		// Closing first means that reopening never leaves the previous JDBC connection open.
		fermer();
		// A fresh dialect for each attempt, so a failed attempt leaves dialecte null rather than
		// holding a half-open object.
		MySqlDialect d = new MySqlDialect();
		if (!d.grabConnection(baseDeDonnees, utilisateur, motDePasse, PROTOCOLE, serveur)) {
			erreur = d.getLastError();
			return false;
		}
		dialecte = d;
		return true;
	}

	public String getErreur()
	{
		return erreur;
	}

	public void fermer()
	{
		if (dialecte != null) {
			dialecte.closeConnection();
			dialecte = null;
		}
	}

	/** Dialecte de la connexion ouverte, null si elle est fermée. */
	public MySqlDialect getDialecte()
	{
		return dialecte;
	}

	// Description de la connexion dans le projet
	private int acces;
	private String donnees = "";
	private String libelle = "";

	public void setName(String nom)
	{
		this.nom = nom;
	}

	/** Nom de la base de données. */
	public void setDataName(String base)
	{
		baseDeDonnees = base;
	}

	/** Données de la connexion (source). */
	public void setData(String donnees)
	{
		this.donnees = donnees;
	}

	public void setText(String libelle)
	{
		this.libelle = libelle;
	}

	/** Exécuteur du code SQL des requêtes sur cette connexion : son dialecte (null si elle est fermée). */
	public MySqlDialect getSqlExecutor()
	{
		return dialecte;
	}

	/**
	 * Counter behind getTempQueryId; it starts at zero, so the first identifier is 1.
	 */
	private long requetesTemporaires;

	/** Identifiant d'une nouvelle requête temporaire sur la connexion. */
	public synchronized long getTempQueryId()
	{
		// Pre-increment under the object's lock, so concurrent callers get distinct, increasing
		// identifiers 1, 2, 3 and so on.
		return ++requetesTemporaires;
	}
}
