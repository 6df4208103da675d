/*
 * Error type that the IPrintDriver methods declare in their throws clauses; it only passes its
 * message to WDBaseException.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

/**
 * Erreur d'impression levée par un pilote (IPrintDriver).
 */
public class WDPrintException extends WDBaseException
{
	public WDPrintException(String message)
	{
		super(message);
	}
}
