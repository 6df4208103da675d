package fr.pcsoft.wdjava.ui.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Exécution de code sur le thread de l'interface (le looper principal).
 */
public final class ThreadUtils
{
	private ThreadUtils()
	{
	}

	/** Poste le code sur le looper principal, sans attendre. */
	public static void runLater(Runnable code)
	{
		getHandler().post(code);
	}

	/** Exécute le code tout de suite sur le thread de l'interface, sinon le poste. */
	public static void runOnUIThread(Runnable code)
	{
		if (isMainThread())
		{
			code.run();
		}
		else
		{
			runLater(code);
		}
	}

	public static boolean isMainThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Donne une boucle de messages au thread courant s'il n'en a pas (pour y recevoir des rappels). */
	public static void prepareLooper()
	{
		if (Looper.myLooper() == null)
		{
			Looper.prepare();
		}
	}

	private static Handler handler;

	/** Handler du looper principal, pour poster du code (éventuellement différé) et le retirer : toujours le même. */
	public static Handler getHandler()
	{
		if (handler == null || handler.getLooper() != Looper.getMainLooper())
		{
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
