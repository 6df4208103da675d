/*
 * Checked exception that pairs a native engine's integer error code with its message; the code is
 * fixed at construction.
 */
package fr.pcsoft.wdjava.jni;

/**
 * Erreur remontée par un moteur natif (accès JNI) : son code d'erreur et son message.
 */
public class WDJNIException extends Exception
{
	private final int code;

	public WDJNIException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
