/*
 * execute starts the work, and another thread stores the outcome with setResult and then signals
 * finish. run returns the stored value cast to T.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Tâche asynchrone attendue de façon bloquante : run() lance execute(), puis attend que finish() soit appelé
 * (ou le délai maximal) et rend le résultat donné par setResult().
 * L'attente ne dépend pas de la boucle du thread UI : le récepteur qui appelle finish() est enregistré par
 * AppContext.registerReceiver sur un thread de fond, et l'appelant (même le thread UI, d'où l'application envoie
 * ses SMS) attend sur un verrou borné par DELAI_MAX. Vider la boucle principale depuis l'un de ses messages n'a pas
 * d'API publique, d'où ce choix ; sous Robolectric le résultat arrive de même par le thread de fond.
 */
public abstract class BlockingTask<T>
{
	/**
	 * Upper bound of the wait in run, in milliseconds: 30 seconds.
	 */
	private static final long DELAI_MAX = 30000;
	private final CountDownLatch fin = new CountDownLatch(1);
	private volatile Object resultat = null;

	protected abstract void execute();

	protected void setResult(Object resultat)
	{
		this.resultat = resultat;
	}

	public void finish()
	{
		fin.countDown();
	}

	/** Exécute la tâche et attend sa fin ; null si elle n'a pas donné de résultat dans le délai. */
	@SuppressWarnings("unchecked")
	public T run()
	{
		execute();
		try {
			// The boolean returned by await is ignored, so after the 30 seconds run returns
			// whatever was stored, or null. setResult does not open the latch, so it must come
			// before finish for run to see the value.
			fin.await(DELAI_MAX, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e) {
			// Restores the interrupt flag for callers further up; run still returns the current
			// result.
			Thread.currentThread().interrupt();
		}
		return (T) resultat;
	}
}
