/*
 * A one-count latch is opened by setResult, setError or release. execute calls doWork and then
 * waits on the latch with no time limit, rethrowing any stored error. If doWork returns before the
 * work ends, one of those three must be called later, or execute never returns.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.CountDownLatch;

/**
 * Tâche dont l'appelant attend la fin : execute() lance doWork(), qui démarre le travail ; le travail se termine
 * par setResult() ou setError(), ou release() sans résultat.
 */
public abstract class SyncTask
{
	private final CountDownLatch fin = new CountDownLatch(1);
	private volatile Object resultat = null;
	private volatile Exception erreur = null;

	protected abstract void doWork();

	protected void setResult(Object resultat)
	{
		this.resultat = resultat;
		fin.countDown();
	}

	protected void setError(Exception erreur)
	{
		this.erreur = erreur;
		fin.countDown();
	}

	public void release()
	{
		fin.countDown();
	}

	/** Lance le travail et attend sa fin ; lève l'erreur qui l'a terminé. */
	public void execute() throws Exception
	{
		doWork();
		fin.await();
		if (erreur != null)
			throw erreur;
	}

	public Object getResult()
	{
		return resultat;
	}
}
