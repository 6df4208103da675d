/*
 * Abstract description of a project query: its logical name, its original SQL, the files it reads,
 * each with an alias, and the name of its compiled query file. The file list only grows, through
 * addFichier in FROM order, and is read by index.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import java.util.ArrayList;
import java.util.List;

/**
 * Description d'une requête du projet : nom logique, code SQL d'origine, fichiers interrogés (nom et alias,
 * dans l'ordre de la clause FROM) et fichier de la requête compilée (vide s'il n'y en a pas).
 */
public abstract class DescRequete
{
	private final String nom;
	private final String codeSQL;
	private final List<String[]> fichiers = new ArrayList<>();
	/**
	 * Empty rather than null when the query has no compiled file.
	 */
	private String nomFichierWDR = "";

	protected DescRequete(String nom, String codeSQL)
	{
		this.nom = nom;
		this.codeSQL = codeSQL;
	}

	public String getNomLogique()
	{
		return nom;
	}

	public String getCodeSQLOriginal()
	{
		return codeSQL;
	}

	/** Ajoute un fichier interrogé et son alias (son nom s'il n'en a pas). */
	public void addFichier(String nomFichier, String alias)
	{
		// A missing alias falls back to the file name, so getAliasFichier always has a name for a
		// listed file.
		fichiers.add(new String[] {nomFichier, alias != null ? alias : nomFichier});
	}

	/** Nom du fichier d'indice donné, vide au-delà du dernier. */
	public String getNomFichier(int indice)
	{
		// An index at or past the end gives an empty string instead of an exception: index 2 of a
		// two-file query gives an empty string.
		return indice < fichiers.size() ? fichiers.get(indice)[0] : "";
	}

	public String getAliasFichier(int indice)
	{
		return indice < fichiers.size() ? fichiers.get(indice)[1] : "";
	}

	public String getNomFichierWDR()
	{
		return nomFichierWDR;
	}

	public void setNomFichierWDR(String nomFichierWDR)
	{
		this.nomFichierWDR = nomFichierWDR;
	}
}
