/*
 * Interface-layer error that only passes its message to WDBaseException.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

/**
 * Erreur de l'interface (image, dessin...).
 */
public class UIException extends WDBaseException
{
	public UIException(String message)
	{
		super(message);
	}
}
