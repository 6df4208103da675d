/*
 * A query parameter used as an item: it stores the value of one named parameter of its WDRequeteHF
 * and marks that query as needing a refresh on every assignment. The value is always stored as a
 * string, whatever type is assigned, and hasValue tells a parameter that was set from one that
 * never was. copyFor carries the value over to a copy of the query, and release drops both the
 * value and the link to the query.
 */
package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.database.Rubrique;

/**
 * Paramètre d'une requête HF ({NomParamètre} dans son code SQL) : REQ.NomParamètre = valeur avant
 * l'exécution. Sans valeur donnée, le paramètre est ignoré.
 */
public class ParamField extends WDObjet implements Rubrique
{
	private final String nom;
	private WDRequeteHF requete;
	private WDObjet valeur;

	public ParamField(String nom, WDRequeteHF requete)
	{
		this.nom = nom;
		this.requete = requete;
	}

	@Override
	public String getName()
	{
		return nom;
	}

	public boolean hasValue()
	{
		return valeur != null;
	}

	@Override
	public WDObjet getValeur()
	{
		// An unset parameter reads as an empty string, while hasValue still reports false.
		return valeur != null ? valeur : new WDChaineU("");
	}

	@Override
	public void setValeur(WDObjet v)
	{
		// The assigned value is turned into a new string object, so later changes to v do not
		// reach the parameter and a number loses its numeric type.
		valeur = new WDChaineU(v.getString());
		// Precondition: release has not been called, since release clears the query.
		requete.markPendingRefresh();
	}

	@Override
	public void setValeur(String v)
	{
		setValeur(new WDChaineU(v));
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	/** Le même paramètre (et sa valeur) pour une copie de la requête. */
	public ParamField copyFor(WDRequeteHF copie)
	{
		ParamField p = new ParamField(nom, copie);
		// The copy shares the value object; setValeur replaces that object rather than changing
		// it, so the two parameters stay independent.
		p.valeur = valeur;
		return p;
	}

	public void release()
	{
		valeur = null;
		requete = null;
	}
}
