/*
 * Shared placeholder value whose getString raises an error; the inherited readers and setters go
 * through the string path, so reading or assigning it raises too.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Valeur des variables globales avant leur déclaration (trtInitProjet) : tout accès est une erreur.
 */
public final class WDVarNonAllouee extends WDObjet
{
	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	private WDVarNonAllouee()
	{
	}

	@Override
	public String getString()
	{
		WDErreurManager.raiseError("Variable non allouée");
		return "";
	}

	@Override
	public boolean isNull()
	{
		return true;
	}
}
