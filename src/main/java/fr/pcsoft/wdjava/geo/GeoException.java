/*
 * Geolocation error whose code defaults to 0. Only the (code, message) constructor sets the code,
 * and getErrorCode overrides the base class to return it.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

/**
 * Erreur de géolocalisation, avec son code d'erreur WLangage (0 sans code).
 */
public class GeoException extends WDBaseException
{
	private int code = 0;

	public GeoException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public GeoException(String message)
	{
		super(message);
	}

	@Override
	public int getErrorCode()
	{
		return code;
	}
}
