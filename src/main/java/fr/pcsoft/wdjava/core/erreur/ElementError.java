package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.ui.Element;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur fonctionnelle portant sur un élément.
 */
public class ElementError extends Error 
{
	private static final String[]	MESSAGES = { decrypt(toChars("")), decrypt(toChars("")) };
	
	private Element	element	= null;

	/**
	 * Constructeur à partir d'un élement.
	 * @param p_element l'élément concerné par l'erreur.
	 */
	public ElementError(Element p_element)
	{
		element=p_element;
	}
	
	/**
	 * @return the element
	 */
	public final Element getElement()
	{
		return element;
	}

	public String getMessage()
	{
		return MESSAGES[0];
	}

	public void printStackTrace(PrintStream s)
	{
		s.println(MESSAGES[1]);
	}

	public void printStackTrace()
	{
		//Erreur fonctionnelle sans trace
	}


	public void printStackTrace(PrintWriter s)
	{
		//Erreur fonctionnelle sans trace
	}

	private static String decrypt(char[] chars)
	{
		int size = chars.length;
		for(int i=0;size>i;i++)
			chars[i]=(char)(chars[i]^(i%5!=0?i%5!=1?i%5!=2?i%5!=3?21:49:4:117:18));

		return new String(chars).intern();
	}
	private static char[] toChars(String s)
	{
		final char[] ca=s.toCharArray();

		if(ca.length==1)ca[0]^=21;

		return ca;
	}

 }
