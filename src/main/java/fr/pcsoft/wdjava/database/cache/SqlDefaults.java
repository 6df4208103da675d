/*
 * Holds a text, a position, a count and a default name. Its five name constants are built at class
 * load through a position-keyed XOR decoding with its own keys.
 */
package fr.pcsoft.wdjava.database.cache;

final class SqlDefaults
{
	static final String NAME_FIRST = decodeChars(toEncodedChars(""));
	
	static final String NAME_SECOND = decodeChars(toEncodedChars(""));
	
	static final String NAME_THIRD = decodeChars(toEncodedChars(""));
	
	static final String DEFAULT_NAME = decodeChars(toEncodedChars(""));

	static final String NAME_LAST = decodeChars(toEncodedChars(""));
	
	String text = "";
	int position = 0;
	int count = 0;
	String defaultName = SqlDefaults.DEFAULT_NAME;
	
	SqlDefaults()
	{
		
	}
	
	/**
	 * XORs each char in place with a key chosen by its position modulo 5, then interns the result.
	 */
	private static String decodeChars(char[] encodedChars)
	{
		final int length = encodedChars.length;
		for(int i=0;length>i;++i)
		{
			char curChar = encodedChars[i];
			int offset = 0;
			
			// Clé de décodage selon la position du caractère
			switch(i%5)
			{
				case 0: offset = '?'; break;
				case 1: offset = 'f'; break;
				case 2: offset = '9'; break;
				case 3: offset = 'q'; break;
				default:offset = '[';
			}
			encodedChars[i] = (char)(curChar ^ offset);
		}
		return new String(encodedChars).intern();
	}
	
	/**
	 * Only a one-character input is XORed here, with 0x5b; longer inputs pass through unchanged.
	 */
	private static char[] toEncodedChars(String str)
	{
		char[] encStr = str.toCharArray();
		if(encStr.length == 1)
		{
			encStr[0] ^= 0x5b;
		}
		return encStr;
	}
}
