/*
 * Runs a one-shot request whose outcome is recorded only once. Subclasses start the work in
 * onStart and report it through setResult or setError. Both of those go through terminer, which
 * stores the outcome, runs onFinish and opens the latch. runAsync stores the callback and arms a
 * delayed timeout on a looper. runAndWait instead blocks on the latch, for at most delai when
 * delai is positive. A timeout is just a setError with code TIMEOUT, so whichever of the result or
 * the timeout arrives second is ignored.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.erreur.CodedException;

/**
 * Demande asynchrone : onStart() la lance, setResult() ou setError() la termine, puis onFinish() est appelé une
 * fois. Au-delà du délai (setTimeout, en ms) elle se termine en erreur de code TIMEOUT. runAsync() rend la main et
 * la fin appelle le callback ; runAndWait() attend la fin.
 */
public abstract class AsyncRequest<T>
{
	/** Code de l'erreur d'une demande terminée par son délai. */
	public static final int TIMEOUT = 100000;

	/**
	 * Opened exactly once, by terminer; runAndWait blocks on it.
	 */
	private final CountDownLatch fin = new CountDownLatch(1);
	/**
	 * Makes terminer keep only the first of setResult, setError or a timeout.
	 */
	private volatile boolean terminee = false;
	private volatile T resultat = null;
	private volatile Exception erreur = null;
	private WDCallback callback = null;
	private int delai = 0;
	private String message = "";

	protected abstract void onStart();

	protected void onFinish()
	{
	}

	public void setTimeout(int delai)
	{
		this.delai = delai;
	}

	/** Mode d'attente de runAndWait : seule l'attente bloquante (1) existe ici. */
	public void setMode(int mode)
	{
	}

	/** Message de l'erreur levée à la fin du délai. */
	public void setMessage(String message)
	{
		this.message = message;
	}

	public boolean hasCallback()
	{
		return callback != null;
	}

	public WDCallback getCallback()
	{
		return callback;
	}

	public boolean hasError()
	{
		return erreur != null;
	}

	public Exception getError()
	{
		return erreur;
	}

	public T getResult()
	{
		return resultat;
	}

	public void setResult(T resultat)
	{
		terminer(resultat, null);
	}

	public void setError(Exception erreur)
	{
		terminer(null, erreur);
	}

	/**
	 * Synchronized so that a timeout on the looper thread and a result from another thread cannot
	 * both pass the terminee check. onFinish runs before countDown, so a caller woken in
	 * runAndWait sees its effects.
	 */
	private synchronized void terminer(T resultat, Exception erreur)
	{
		if (terminee)
			return;
		terminee = true;
		this.resultat = resultat;
		this.erreur = erreur;
		onFinish();
		fin.countDown();
	}

	/** Lance la demande sur la boucle du thread courant ; le callback est appelé à la fin. */
	public void runAsync(WDCallback callback)
	{
		this.callback = callback;
		onStart();
		if (delai > 0)
		{
			// Looper.myLooper() is null on a thread without a message loop, so the timeout then
			// goes to the main looper.
			final Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
			// The timeout is posted even if the request finishes first; terminer then ignores it.
			new Handler(looper).postDelayed(() -> setError(new CodedException(message, TIMEOUT)), delai);
		}
	}

	/** Lance la demande et attend sa fin (au plus le délai). */
	public void runAndWait() throws InterruptedException
	{
		onStart();
		if (delai > 0)
		{
			// await returns false when the delay runs out first. The TIMEOUT error is then
			// recorded, so hasError and getError report it. With delai zero or negative, the wait
			// has no bound.
			if (!fin.await(delai, TimeUnit.MILLISECONDS))
				setError(new CodedException(message, TIMEOUT));
		}
		else
			fin.await();
	}
}
