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

	/** Handler du looper principal, pour poster du code (éventuellement différé) et le retirer. */
	public static Handler getHandler()
	{
		return new Handler(Looper.getMainLooper());
	}
}
