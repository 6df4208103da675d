/*
 * Holds one key/value pair of an INI section and prints it as "key = value". Keys that are blank
 * or contain '=' become empty at construction, and every value passes through setValue before it
 * is stored.
 */
package fr.pcsoft.wdjava.ini;

import java.util.StringTokenizer;

class IniEntry
{
	private String key;
	private String value;
	private static final char EQUALS = '=';
	// Transmitted to java.util.StringTokenizer
	private static final String TOKEN_DELIMITERS = decryptString(prepareChars(""));

	private static boolean isValidKey(String key)
	{

		if (key.trim().equals("")) {
			return false;
		}

		// Rejecting '=' keeps a written line splitting back into the same key when read again.
		int index = key.indexOf(EQUALS);
		if (index >= 0) {
			return false;
		}

		return true;
	}

	/**
	 * Creates an entry; an invalid key is replaced by an empty one.
	 *
	 * @param key
	 * @param value
	 */
	public IniEntry(String key, String value)
	{
		this.key = isValidKey(key) ? key : "";
		this.value = value;

		// Stored values therefore always go through the same trimming and delimiter removal.
		setValue(value);
	}

	public void dispose()
	{
		key = null;
		value = null;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Calling this after dispose fails, since both fields are then null.
		return key.trim() + " = " + value.trim();
	}

	public boolean setValue(String value)
	{

		if (value == null) {
			this.value = value;
		}
		else {
			// Joining the tokens with nothing between them deletes every TOKEN_DELIMITERS
			// character from the trimmed value.
			StringTokenizer st = new StringTokenizer(value.trim(), TOKEN_DELIMITERS);
			StringBuffer buffer = new StringBuffer();
			while (st.hasMoreTokens()) {
				buffer.append(st.nextToken());
			}
			this.value = buffer.toString();
		}
		// Always true, including for null.
		return true;
	}

	public String getValue()
	{
		return value;
	}

	public String getKey()
	{
		return key;
	}

	/**
	 * Decodes a string obfuscated with a rotating XOR key.
	 */
	private static String decryptString(char[] chars)
	{
		char[] keyCodes = { 0x22, 0x11, 0x2e, 0x70, 0x37 };
		for (int i = 0, imax = chars.length; imax > i; ++i) {
			chars[i] = (char) (chars[i] ^ keyCodes[i % 5]);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String original)
	{
		char[] chars = original.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x37;
		}
		return chars;
	}
}
