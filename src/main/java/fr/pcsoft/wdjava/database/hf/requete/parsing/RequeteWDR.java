package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Requête décrite dans le projet (requête WDR) : son nom et son code SQL d'origine, dont les paramètres
 * s'écrivent {NomParamètre}.
 */
public class RequeteWDR
{
	private final String nom;
	private final String codeSQL;

	public RequeteWDR(String nom, String codeSQL)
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
}
