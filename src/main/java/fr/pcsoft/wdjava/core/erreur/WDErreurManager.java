/*
 * Routes runtime errors into the current thread's call context. Fatal errors store the message and
 * throw WDException. Non-fatal errors store a WDErreurNonFatale and return, so the caller can
 * report a failure.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Signalement des erreurs : la dernière erreur est gardée dans le contexte d'appel courant, où la lit
 * ErreurInfo (WDAPIVM.erreurInfo).
 */
public final class WDErreurManager
{
	private WDErreurManager()
	{
	}

	/** Erreur fatale : mémorise le message (les parties sont séparées par des retours à la ligne) et lève une WDException. */
	public static void raiseError(String... messages)
	{
		// Parts are joined with newlines: raiseErrorWithInfo with A and the information b and c
		// gives the three lines A, b and c. No parts give an empty message.
		String message = String.join("\n", messages);
		// Stored before throwing so ErreurInfo can still read it after the exception is caught.
		WDAppelContexte.getContexte().setMessageErreur(message);
		throw new WDException(message);
	}

	/** Erreur non fatale : mémorise le message sans interrompre le traitement. */
	public static void reportError(String message)
	{
		// Replaces any pending non-fatal error; only the latest one survives until
		// getNonFatalError reads it.
		WDAppelContexte.getContexte().setNonFatalError(new WDErreurNonFatale(message, null));
	}

	/** Erreur fatale : le message, puis les informations qui l'accompagnent. */
	public static void raiseErrorWithInfo(String message, String[] informations)
	{
		String[] parties = new String[informations.length + 1];
		parties[0] = message;
		// Copies the information after the message at index 0, keeping its order.
		System.arraycopy(informations, 0, parties, 1, informations.length);
		raiseError(parties);
	}

	/** Erreur non fatale de code donné : mémorise le message (ses parties séparées par des retours à la ligne). */
	public static void reportError(int code, String[] messages)
	{
		reportError(String.join("\n", messages));
	}

	/** Erreur du runtime portée par une exception : son message devient l'erreur fatale (raiseError). */
	public static void handleException(CodedException e)
	{
		raiseError(e.getMessage());
	}

	/** Erreur non fatale d'une fonction qui rend alors un échec : mémorise le message (ErreurInfo). */
	public static void signalError(String message)
	{
		reportError(message);
	}

	/** Erreur non fatale avec son détail. */
	public static void reportError(String message, String detail)
	{
		WDAppelContexte.getContexte().setNonFatalError(new WDErreurNonFatale(message, detail));
	}
}
