/*
 * Exception for XML errors, passing a message and optionally a step name to WDBaseException.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class WDXMLException extends WDBaseException
{
	public WDXMLException(String message)
	{
		super(message);
	}

	public WDXMLException(String message, String nomEtape)
	{
		super(message, nomEtape);
	}

}
