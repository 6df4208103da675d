/*
 * Immutable pair of message and detail; getDetail turns a null detail into an empty string, while
 * getMessage returns the message as given.
 */
package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreur non fatale signalée par une fonction (qui rend alors un échec) : son message et son détail.
 */
public class WDErreurNonFatale
{
	private final String message;
	private final String detail;

	public WDErreurNonFatale(String message, String detail)
	{
		this.message = message;
		this.detail = detail;
	}

	public String getMessage()
	{
		return message;
	}

	public String getDetail()
	{
		return detail != null ? detail : "";
	}
}
