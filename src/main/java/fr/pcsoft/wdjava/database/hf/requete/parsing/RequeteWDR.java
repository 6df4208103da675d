/*
 * Project query description that adds nothing to WDDescRequeteWDR: it passes its name and its
 * original SQL, with parameters written {Name}, straight to it.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Requête décrite dans le projet (requête WDR) : son nom et son code SQL d'origine, dont les paramètres
 * s'écrivent {NomParamètre}. C'est la description WDR des requêtes HF (WDDescRequeteWDR).
 */
public class RequeteWDR extends WDDescRequeteWDR
{
	public RequeteWDR(String nom, String codeSQL)
	{
		super(nom, codeSQL);
	}
}
