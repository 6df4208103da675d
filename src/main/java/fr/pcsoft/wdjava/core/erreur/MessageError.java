/*
 * Error subclass with no state that reports fixed texts. getMessage returns the second entry of
 * MESSAGES and printStackTrace(PrintStream) prints the first. The no-argument and PrintWriter
 * variants print nothing.
 */
package fr.pcsoft.wdjava.core.erreur;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur fonctionnelle sans pile d'appels.
 */
public class MessageError extends Error
{
	/**
	 * Both entries are built once at class load, through toChars and then decrypt.
	 */
	private static final String[]	MESSAGES = { decrypt(toChars("")), decrypt(toChars("")) };


	public String getMessage()
	{
		return MESSAGES[1];
	}

	public void printStackTrace(PrintStream s)
	{
		s.println(MESSAGES[0]);
	}

	public void printStackTrace()
	{
	// Erreur fonctionnelle sans trace
	}


	public void printStackTrace(PrintWriter s)
	{
	// Erreur fonctionnelle sans trace
	}

	private static String decrypt(char[] chars)
	{
		int size = chars.length;
		for(int i=0;size>i;i++)
			chars[i]=(char)(chars[i]^(i%5!=0?i%5!=1?i%5!=2?i%5!=3?42:79:112:71:37));

		return new String(chars).intern();
	}
	private static char[] toChars(String s)
	{
		final char[] ca=s.toCharArray();

		if(ca.length==1)ca[0]^=42;

		return ca;
	}

 }
