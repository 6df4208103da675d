/*
 * run sends execute through ThreadUtils.runOnUIThread. Off the main thread, it then waits up to
 * delai ms on a latch that setResult opens, and returns the stored value.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Tâche lancée sur le thread de l'interface, dont l'appelant attend le résultat : execute() démarre le travail,
 * setResult() le termine. Un appelant sur le thread de l'interface n'attend pas (le résultat arrive par la boucle
 * de ce thread).
 */
public abstract class UiTask
{
	private final CountDownLatch fin = new CountDownLatch(1);
	private volatile Object resultat = null;

	protected abstract void execute();

	protected void setResult(Object resultat)
	{
		this.resultat = resultat;
		fin.countDown();
	}

	/** Lance la tâche et attend son résultat au plus delai ms ; null sans résultat. */
	public Object run(long delai)
	{
		ThreadUtils.runOnUIThread(this::execute);
		// Waiting on the main thread would block the loop that must run execute, so such a caller
		// returns at once. It gets a non-null value only if setResult has already been called.
		if (!ThreadUtils.isMainThread())
		{
			try
			{
				// A timeout is not reported separately; the current resultat, possibly null, is
				// returned.
				fin.await(delai, TimeUnit.MILLISECONDS);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		return resultat;
	}
}
