/*
 * Gives the identifier the application uses with geolocation services, read from the application
 * context's package name on every call.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Contexte de géolocalisation de l'application.
 */
public final class GeoContext
{
	private GeoContext()
	{
	}

	/** Identifiant sous lequel l'application s'adresse aux services de géolocalisation : le nom de son paquet. */
	public static String getIdentifier()
	{
		return AppContext.getInstance().getPackageName();
	}
}
