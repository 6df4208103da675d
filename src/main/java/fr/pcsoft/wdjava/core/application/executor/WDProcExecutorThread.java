package fr.pcsoft.wdjava.core.application.executor;

import java.lang.reflect.Method;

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
	protected void lancer(WDFenetre fenetre, Method methode)
	{
		executer(fenetre, methode);
	}
}
