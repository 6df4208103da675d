/*
 * run clears both fields, calls prepare and then call, and keeps either the returned value or the
 * exception. getResult later reports that outcome, rethrowing the stored exception.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.Callable;

/**
 * Tâche qui calcule un résultat : run() prépare puis appelle call() et garde le résultat ou l'erreur, que
 * getResult() rend.
 */
public abstract class ResultTask<T> implements Runnable, Callable<T>
{
	private T resultat = null;
	private Exception erreur = null;

	@Override
	public void run()
	{
		// Cleared first so that a reused task never reports the outcome of an earlier run.
		resultat = null;
		erreur = null;
		try
		{
			prepare();
			resultat = call();
		}
		catch (Exception e)
		{
			// An exception from prepare also ends up here, and call is then skipped.
			erreur = e;
		}
	}

	/** Résultat du dernier run() ; relance l'erreur qu'il a rencontrée. */
	public T getResult() throws Exception
	{
		if (erreur != null)
		{
			throw erreur;
		}
		return resultat;
	}

	/** Appelé par run() avant call(). */
	protected void prepare()
	{
	}
}
