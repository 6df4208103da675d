/*
 * Application-end listener that forwards onEvent to its own run method.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Tâche exécutée à la fin de l'application (AppContext.addApplicationListener).
 */
public abstract class AppTask extends ApplicationListener
{
	public abstract void run();

	@Override
	public void onEvent()
	{
		run();
	}
}
