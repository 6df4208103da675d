/*
 * Pairs an instance with the exception that made it fail: getValeur still returns the object
 * through WDInstance, and getErreur gives the cause.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Instance rendue en échec : l'objet (vide) et l'erreur qui l'explique.
 */
public class WDErrorInstance extends WDInstance
{
	private final Exception erreur;

	public WDErrorInstance(WDObjet objet, Exception erreur)
	{
		super(objet);
		this.erreur = erreur;
	}

	public Exception getErreur()
	{
		return erreur;
	}
}
