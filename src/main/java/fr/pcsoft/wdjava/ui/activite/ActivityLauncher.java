package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Suit l'activité au premier plan (la dernière reprise).
 */
public final class ActivityLauncher
{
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

	/** Oublie l'activité si c'est la courante (à sa destruction). */
	public static void clearCurrentActivity(Activity activite)
	{
		if (courante.get() == activite)
		{
			courante = new WeakReference<>(null);
		}
	}
}
