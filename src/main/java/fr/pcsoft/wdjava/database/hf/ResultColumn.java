/*
 * Immutable description of one column of a query result, built by HFNatif from JDBC metadata:
 * source table, column name, label, HF type (2 for character columns, 0 otherwise) and display
 * size.
 */
package fr.pcsoft.wdjava.database.hf;

/**
 * Colonne du résultat d'une requête : fichier d'origine (nom de table, vide pour une expression), nom, alias,
 * type HF et taille.
 */
public class ResultColumn
{
	private final String fichier;
	private final String nom;
	/**
	 * The column label from the result metadata; it equals the name when the SQL gives no alias.
	 */
	private final String alias;
	private final int type;
	private final int taille;

	public ResultColumn(String fichier, String nom, String alias, int type, int taille)
	{
		this.fichier = fichier;
		this.nom = nom;
		this.alias = alias;
		this.type = type;
		this.taille = taille;
	}

	public String getFileName()
	{
		return fichier;
	}

	public String getName()
	{
		return nom;
	}

	public String getAlias()
	{
		return alias;
	}

	public int getType()
	{
		return type;
	}

	public int getSize()
	{
		return taille;
	}
}
