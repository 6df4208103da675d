package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.AppContext;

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

	/** Contexte de l'activité courante, à défaut celui de l'application. */
	public static Context getCurrentContext()
	{
		Activity activite = getCurrentActivity();
		return activite != null ? activite : AppContext.getInstance().getContext();
	}

	/** Démarre une activité depuis le contexte donné (null : le contexte courant). */
	public static void startActivity(Intent intent, Context contexte)
	{
		if (contexte == null)
		{
			contexte = getCurrentContext();
		}
		if (!(contexte instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		contexte.startActivity(intent);
	}
}
