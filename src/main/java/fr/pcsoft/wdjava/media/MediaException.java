/*
 * Media error whose code defaults to 0. The (message, code) constructor sets the code; the
 * (message, detail) constructor passes the detail to the base class and keeps code 0.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

/**
 * Erreur d'un média (photo, vidéo, album), avec son code d'erreur WLangage (0 sans code) ou son détail.
 */
public class MediaException extends WDBaseException
{
	private int code = 0;

	public MediaException(String message)
	{
		super(message);
	}

	public MediaException(String message, int code)
	{
		super(message);
		this.code = code;
	}

	public MediaException(String message, String detail)
	{
		super(message, detail);
	}

	@Override
	public int getErrorCode()
	{
		return code;
	}
}
