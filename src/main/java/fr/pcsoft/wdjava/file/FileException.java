/*
 * File access error; only the constructor taking a code sets one, so errors built from a message
 * alone, with or without a detail, report code 0.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

/**
 * Erreur d'accès à un fichier.
 */
public class FileException extends WDBaseException
{
	private int code = 0;

	public FileException(String message)
	{
		super(message);
	}

	public FileException(String message, String detail)
	{
		super(message, detail);
	}

	public FileException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public int getErrorCode()
	{
		return code;
	}
}
