/*
 * Error raised when writing PDF output fails; the constructor passes the message and the detail
 * straight to the two-argument WDBaseException constructor.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

/**
 * Erreur d'écriture d'un document PDF : message et détail (message de l'erreur d'entrée/sortie).
 */
public class PdfException extends WDBaseException
{
	public PdfException(String message, String detail)
	{
		super(message,detail);
	}
}
