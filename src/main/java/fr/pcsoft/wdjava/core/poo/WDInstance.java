/*
 * Wraps one object reference set once: getValeur returns that object itself, and getString
 * delegates to it.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Instance d'objet passée en paramètre : elle donne accès à l'objet qu'elle désigne.
 */
public class WDInstance extends WDObjet
{
	private final WDObjet objet;

	public WDInstance(WDObjet objet)
	{
		this.objet = objet;
	}

	@Override
	public WDObjet getValeur()
	{
		return objet;
	}

	@Override
	public String getString()
	{
		// A null object reads as empty text.
		return objet != null ? objet.getString() : "";
	}
}
