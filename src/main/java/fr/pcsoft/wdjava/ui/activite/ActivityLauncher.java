/*
 * Tracks the most recently resumed activity in a static weak reference and uses it to start
 * activities and to supply a context. WDActivite sets it on every resume and clears it on destroy.
 * Callers that have no context of their own fall back to that activity, then to the application
 * context.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Suit l'activité au premier plan (la dernière reprise).
 */
public final class ActivityLauncher
{
	/**
	 * The reference is weak so that a destroyed activity can still be collected; once it has been,
	 * get() returns null.
	 */
	private static WeakReference<Activity> courante = new WeakReference<>(null);

	private ActivityLauncher()
	{
	}

	/** Activité reprise en dernier, ou null. */
	public static Activity getCurrentActivity()
	{
		return courante.get();
	}

	public static void setCurrentActivity(Activity activite)
	{
		courante = new WeakReference<>(activite);
	}

	/** Démarre l'activité de l'intent depuis le contexte donné, sinon depuis l'activité courante, sinon l'application. */
	public static void startActivity(Intent intent, Context contexte)
	{
		if (contexte == null)
		{
			contexte = getCurrentActivity();
		}
		if (contexte == null)
		{
			contexte = AppContext.getInstance().getContext();
			// On Android, starting an activity from a context that is not an activity requires a
			// new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		contexte.startActivity(intent);
	}

	/** Oublie l'activité si c'est la courante (à sa destruction). */
	public static void clearCurrentActivity(Activity activite)
	{
		// The comparison is by identity, so if another activity has resumed since, the reference
		// now points to that one and is left alone.
		if (courante.get() == activite)
		{
			courante = new WeakReference<>(null);
		}
	}

	/** Contexte de l'activité courante, à défaut celui de l'application. */
	public static Context getCurrentContext()
	{
		Activity activite = getCurrentActivity();
		return activite != null ? activite : AppContext.getInstance().getContext();
	}
}
