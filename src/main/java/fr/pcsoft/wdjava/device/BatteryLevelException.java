/*
 * Exception for a failed battery level read. Unlike its other two constructors, only the
 * code-taking constructor sets errorCode.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class BatteryLevelException extends WDBaseException
{
	// Code d'erreur associé à cette erreur
	private int errorCode = 0;
	
	public BatteryLevelException(String pLabel, String pMessage)
	{
		super(pLabel, pMessage);
	}

	public BatteryLevelException(String pMessage)
	{
		super(pMessage);
	}
	
	public BatteryLevelException(int pCode, String pMessage)
	{
		super(pMessage);
		errorCode = pCode;
	}

	/**
	 * Returns 0 when the exception was built without a code.
	 */
	@Override
	public final int getErrorCode()
	{
		return errorCode;
	}
}
