package fr.pcsoft.wdjava.database.hf;

import java.util.Map;
import java.util.TreeMap;

/**
 * Contexte HF de l'application : connexions ouvertes et fichiers déclarés, par nom (sans casse).
 */
public class WDHF_Contexte
{
	private static final WDHF_Contexte instance = new WDHF_Contexte();

	private final Map<String, WDHF_Connexion> connexions = new TreeMap<String, WDHF_Connexion>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, PageInfo> fichiers = new TreeMap<String, PageInfo>(String.CASE_INSENSITIVE_ORDER);

	public static WDHF_Contexte getInstance()
	{
		return instance;
	}

	public synchronized void addConnexion(WDHF_Connexion connexion)
	{
		connexions.put(connexion.getString(), connexion);
	}

	public synchronized void removeConnexion(WDHF_Connexion connexion)
	{
		connexions.remove(connexion.getString());
	}

	/** Connexion ouverte de ce nom, null si aucune. */
	public synchronized WDHF_Connexion getConnexion(String nom)
	{
		return connexions.get(nom);
	}

	public synchronized void addPage(PageInfo fichier)
	{
		fichiers.put(fichier.getName(), fichier);
	}

	/** Retire la déclaration du fichier ; faux s'il n'était pas déclaré. */
	public synchronized boolean removePage(String nom)
	{
		return fichiers.remove(nom) != null;
	}

	/** Fichier déclaré de ce nom logique, null si aucun (ou sans nom). */
	public synchronized PageInfo getFile(String nom)
	{
		return nom == null ? null : fichiers.get(nom);
	}

	/** Répertoire des fichiers de données HF locaux : le répertoire des données de l'application. */
	public String getDataDirectory()
	{
		return fr.pcsoft.wdjava.core.application.AppContext.getInstance().getDataDirectory().getPath();
	}

	private String nom = "";

	/** Nom du contexte HF (donné par la description des connexions). */
	public void setName(String nom)
	{
		this.nom = nom;
	}

	/** Fichier déclaré de ce nom, null si aucun. */
	public PageInfo findFile(String nom)
	{
		return getFile(nom);
	}

	public PageInfo findFile(String nom, boolean obligatoire)
	{
		return getFile(nom, obligatoire);
	}

	/** Fichier déclaré de ce nom ; erreur s'il n'existe pas et qu'il est obligatoire. */
	public synchronized PageInfo getFile(String nom, boolean obligatoire)
	{
		PageInfo fichier = getFile(nom);
		if (fichier == null && obligatoire) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.raiseError("Le fichier " + nom + " n'est pas déclaré");
		}
		return fichier;
	}

	/** Fichier déclaré sous cet alias : aucun (pas d'alias de fichier ici), null. */
	public PageInfo findAlias(String alias)
	{
		return null;
	}

	/** Fichier ou requête déclaré sous ce nom, null si aucun. */
	public PageInfo findDeclaration(String nom)
	{
		return getFile(nom);
	}

	/** Requête déclarée sous ce nom (ajoutée par addPage comme un fichier), null si aucune. */
	public synchronized fr.pcsoft.wdjava.database.hf.requete.WDRequeteHF getQuery(String nom)
	{
		PageInfo fichier = getFile(nom);
		return fichier != null && fichier.isRequete() ? (fr.pcsoft.wdjava.database.hf.requete.WDRequeteHF) fichier : null;
	}

	/** Fichier déclaré (hors requêtes) dont la table porte ce nom, null si aucun. */
	public synchronized PageInfo getFileByPhysicalName(String table)
	{
		for (PageInfo fichier : fichiers.values()) {
			if (!fichier.isRequete() && fichier.getName(true, null).equalsIgnoreCase(table)) {
				return fichier;
			}
		}
		return null;
	}
}
