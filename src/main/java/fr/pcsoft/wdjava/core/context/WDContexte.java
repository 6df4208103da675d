/*
 * Keeps, per thread, a stack of the windows whose code is running, used to answer MaFenêtre;
 * subclasses add call tracking.
 */
package fr.pcsoft.wdjava.core.context;

import android.app.Activity;

import java.util.ArrayDeque;

import fr.pcsoft.wdjava.ui.ComponentBase;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Contexte WLangage : la fenêtre dont le code s'exécute sur ce thread (MaFenêtre) ; les appels de fonctions
 * WLangage en cours (voir {@link WDAppelContexte}).
 */
public abstract class WDContexte
{
	/**
	 * Thread-local, so code running on worker threads does not see the UI thread's window, and the
	 * reverse.
	 */
	private static final ThreadLocal<ArrayDeque<WDFenetre>> fenetres = ThreadLocal.withInitial(ArrayDeque::new);

	protected WDContexte()
	{
	}

	/** La fenêtre dont le code s'exécute, sinon celle de l'activité courante, sinon null. */
	public static WDFenetre getMaFenetre()
	{
		WDFenetre fenetre = fenetres.get().peek();
		if (fenetre != null)
		{
			return fenetre;
		}
		Activity activite = ActivityLauncher.getCurrentActivity();
		return activite instanceof WDActivite ? ((WDActivite) activite).getWDFenetre() : null;
	}

	public static void debutCodeFenetre(WDFenetre fenetre)
	{
		// Each debutCodeFenetre must be paired with finCodeFenetre on the same thread; nested
		// window code stacks up.
		fenetres.get().push(fenetre);
	}

	public static void finCodeFenetre()
	{
		// poll, so an unmatched end on an empty stack is silently ignored.
		fenetres.get().poll();
	}

	/** Début d'une fonction WLangage (son numéro) appelée sur un composant. */
	public abstract void pushCall(int fonction, ComponentBase composant);

	/** Fin de la fonction commencée par le dernier {@link #pushCall}. */
	public abstract void popCall();
}
