/*
 * Runs each automatic procedure directly on the scheduler's pool thread, off the main thread; one
 * shared instance serves all windows.
 */
package fr.pcsoft.wdjava.core.application.executor;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Procédures automatiques exécutées dans un thread secondaire (voir WDProcExecutor).
 */
public final class WDProcExecutorThread extends WDProcExecutor
{
	private static final WDProcExecutorThread instance = new WDProcExecutorThread();

	public static WDProcExecutorThread getInstance()
	{
		return instance;
	}

	@Override
	protected void lancer(WDFenetre fenetre, Procedure procedure)
	{
		executer(fenetre, procedure);
	}
}
