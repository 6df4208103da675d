/*
 * Exception tied to an AndroidVersion context. When no message is given, its text comes from
 * ResourceLoader, using a string that is built once at class load through toChars and then
 * decrypt.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Exception liée à un contexte.
 */
public class ContextException extends WDBaseException
{
  private final static String        defaultMessage = decrypt(toChars(""));
  private AndroidVersion context;

  public ContextException(AndroidVersion p_contexte)
  {
    this("",p_contexte);
  }

  public ContextException(String p_message, AndroidVersion p_contexte)
  {
    // A message that StringUtils.isEmpty reports as empty falls back to the resource message for
    // defaultMessage, with no parameters.
    super((StringUtils.isEmpty(p_message)?ResourceLoader.getDefaultMessage(defaultMessage,new String[0]):p_message));
    context = p_contexte;
  }

  public final AndroidVersion getContext()
  {
    return context;
  }

	/**
	 * Each char is XORed in place with one of five values chosen by its index mod 5, so position 5
	 * reuses the value of position 0.
	 */
	private static String decrypt(char[] chars)
	{
		int size = chars.length;
		for(int i=0;size>i;i++)
			chars[i]=(char)(chars[i]^(i%5!=0?i%5!=1?i%5!=2?i%5!=3?101:84:93:85:7));

		return new String(chars).intern();
	}
	private static char[] toChars(String s)
	{
		final char[] ca=s.toCharArray();

		// Only a one-char string gets this extra XOR before decrypt. Longer strings pass on as
		// plain char copies.
		if(ca.length==1)ca[0]^=101;

		return ca;
	}
	 }
