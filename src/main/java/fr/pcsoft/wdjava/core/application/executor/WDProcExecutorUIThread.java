/*
 * Hands each run to the main looper through ThreadUtils.runLater, skipping a run whose window and
 * procedure already have one queued.
 */
package fr.pcsoft.wdjava.core.application.executor;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Procédures automatiques exécutées sur le thread de l'interface (voir WDProcExecutor) : chaque exécution est
 * postée sur le looper principal sans attendre, donc sans blocage depuis un autre thread ; une procédure d'une
 * fenêtre déjà en attente n'est pas postée une seconde fois.
 */
public final class WDProcExecutorUIThread extends WDProcExecutor
{
	private static final WDProcExecutorUIThread instance = new WDProcExecutorUIThread();

	/**
	 * Keys of runs posted but not yet started; concurrent because pool threads add them and the UI
	 * thread removes them.
	 */
	private final Set<String> enAttente = ConcurrentHashMap.newKeySet();

	public static WDProcExecutorUIThread getInstance()
	{
		return instance;
	}

	@Override
	protected void lancer(final WDFenetre fenetre, final Procedure procedure)
	{
		// Identity hash of the window plus the procedure name, so the same procedure in two
		// windows queues separately.
		final String cle = System.identityHashCode(fenetre) + "." + procedure.getNom();
		if (enAttente.add(cle))
		{
			ThreadUtils.runLater(() ->
			{
				// Removed before running, so a tick arriving during a long run can queue the next
				// one.
				enAttente.remove(cle);
				executer(fenetre, procedure);
			});
		}
	}
}
