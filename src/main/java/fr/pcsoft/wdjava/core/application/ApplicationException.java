/*
 * Checked exception that carries only a message, thrown for example by AppContext.checkState when
 * the application is not running.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Refus de l'application : une permission n'est pas accordée, ou l'application n'est pas dans un état qui permet
 * le service demandé. Le message dit pourquoi.
 */
public class ApplicationException extends Exception
{
	public ApplicationException(String message)
	{
		super(message);
	}
}
