/*
 * Empty default onEvent, so subclasses override it only when they need it.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Écouteur de la vie de l'application (AppContext.addApplicationListener) : onEvent est appelé à la
 * fin de l'application.
 */
public abstract class ApplicationListener
{
	public void onEvent()
	{
	}
}
