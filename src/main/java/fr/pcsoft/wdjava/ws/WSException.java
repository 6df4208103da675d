/*
 * Web-service exception that passes its error code, with optional detail message, straight to
 * WDBaseException.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class WSException extends WDBaseException
{

	public WSException( final String codeExcep, final String messageDetails )
  {
		super(codeExcep, messageDetails);
  }

	public WSException( final String codeExcep )
  {
		super(codeExcep);
  }

}
