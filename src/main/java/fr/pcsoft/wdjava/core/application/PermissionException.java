/*
 * An ApplicationException carrying only a message, so handlers of ApplicationException also catch
 * it.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Permission Android non accordée à l'application (AppContext.checkAccess).
 */
public class PermissionException extends ApplicationException
{
	public PermissionException(String message)
	{
		super(message);
	}
}
