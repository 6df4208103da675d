/*
 * Unchecked, so it propagates without throws clauses; reset clears only the current thread's error
 * message, not a pending non-fatal error.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Erreur WLangage levée à l'exécution (voir WDErreurManager.raiseError) ; le code la capture avec
 * un bloc try/catch puis appelle reset().
 */
public class WDException extends RuntimeException
{
	public WDException(String message)
	{
		super(message);
	}

	/** Efface la dernière erreur du contexte d'appel courant. */
	public static void reset()
	{
		WDAppelContexte.getContexte().setMessageErreur(null);
	}
}
