/*
 * Phone error carrying a message and an optional numeric code; the message-only constructor leaves
 * getErrorCode returning 0.
 */
package fr.pcsoft.wdjava.phone;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class PhoneException extends WDBaseException
{
	private int code = 0;
	
	public PhoneException(int iCodeErreur,String sMsgErreur)
	{
		super(sMsgErreur);
		
		this.code= iCodeErreur;
	}
	
	@Override
	public int getErrorCode()
	{
		return code;
	}

	public PhoneException(String sMessage)
	{
		super(sMessage);
	}

}
