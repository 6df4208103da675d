package fr.pcsoft.wdjava.ini;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IniSection
{
	public static final char SECTION_START = '[';
	public static final char SECTION_END = ']';
	private static final char KEY_VALUE_SEPARATOR = '=';
	private static final char COMMENT_CHAR = ';';
	private static final int READ_LIMIT = 1024;
	private String name;
	private Map entries;
	private static final String entrySeparator = decryptString(prepareChars(""));

	public String getName()
	{
		return name;
	}

	/**
	 * Set the value of the key with the specified name.
	 *
	 * @param keyName
	 *            the name of the key to set the value of.
	 * @param value
	 *            the new value of the specified key in the specified section.
	 * @return true once the value is set, the key being added if it did not
	 *         exist.
	 */
	public boolean setValue(String keyName, String value)
	{
		// normalize key name
		String normalizedName = IniFile.normalizeName(keyName);
		// set the entry value if it exists, otherwise add a new entry
		if (hasKey(normalizedName)) {
			IniEntry existing = getEntry(normalizedName);
			return existing.setValue(value);
		}
		else {

			// the entry keeps the name as written
			IniEntry newEntry = new IniEntry(keyName, value);
			entries.put(normalizedName, newEntry);
			return true;
		}
	}

	/**
	 * Returns an indication of the existence of the key with the specified
	 * name.
	 *
	 * @param keyName
	 *            the name of the key to check.
	 * @return true if the key exists, otherwise false.
	 */
	public boolean hasKey(String keyName)
	{
		return entries.containsKey(IniFile.normalizeName(keyName));
	}

	/**
	 * Get the value of the specified key.
	 *
	 * @param keyName
	 *            the name of the key to obtain the value of.
	 * @return the value of the specified key, or null if not found.
	 */
	public String getValue(String keyName)
	{

		String value = null;
		// normalize key name, then check exists
		keyName = IniFile.normalizeName(keyName);
		if (hasKey(keyName)) {
			value = getEntry(keyName).getValue();
		}
		return value;
	}

	public void dispose()
	{
		name = null;

		if (entries != null) {
			Iterator it = entries.values().iterator();
			while (it.hasNext()) {
				IniEntry entry = (IniEntry) it.next();
				if (entry != null) {
					entry.dispose();
				}
			}
			entries.clear();
			entries = null;
		}
	}

	/**
	 * Liste des clès de la IniSection
	 *
	 * @return
	 */
	public String toText()
	{

		StringBuffer resultBuff = new StringBuffer("");
		Iterator iter = entries.values().iterator();

		while (iter.hasNext()) {
			IniEntry entry = (IniEntry) iter.next();

			resultBuff.append(entry.getKey().trim());
			resultBuff.append(entrySeparator);
		}
		return resultBuff.toString();
	}

	public void load(BufferedReader reader) throws IOException
	{

		while (reader.ready()) {

			reader.mark(READ_LIMIT);
			String keyValue = reader.readLine();

			if (keyValue == null) {
				break;
			}
			keyValue = keyValue.trim();

			// Si c'est une nouvelle section alors on a fini
			if (keyValue.length() > 0 && keyValue.charAt(0) == SECTION_START) {
				reader.reset();
				break;
			}

			if (keyValue.equals("")) { // Skip blank lines

				continue;
			}

			if (keyValue.charAt(0) == COMMENT_CHAR) { // Skip comments

				continue;
			}

			int equals = -1;

			// Find first equals
			int lenKeyVal = keyValue.length();
			int i = 0;
			while (i < lenKeyVal && equals < 0) {
				if (keyValue.charAt(i) == KEY_VALUE_SEPARATOR) {
					equals = i;
				}
				i++;
			}
			if (equals == 0) {
				continue;
			}
			if (equals < 0) { // Key with no value

				setValue(keyValue, "");
			}
			else { // Key with value
				String key = keyValue.substring(0, equals);
				String value = keyValue.substring(equals + 1);
				setValue(key, value);
			}
		}
	}

	/**
	 * Checks to see if a name is a valid IniSection name.
	 *
	 * @param name
	 *            the name to check.
	 * @return true if the name is valid, otherwise false.
	 */
	private static boolean isValidName(String name)
	{

		if (name.trim().equals("")) {
			return false;
		}

		for (int i = 0; i < SECTION_CHARS.length; i++) {
			if (name.indexOf(SECTION_CHARS[i]) >= 0) {
				return false;
			}
		}
		return true;
	}

	private static final char[] SECTION_CHARS = { SECTION_START, SECTION_END };

	/**
	 * Get the entry with the specified name.
	 *
	 * @param key
	 *            the name of the entry to get.
	 * @return the entry requested.
	 */
	private IniEntry getEntry(String key)
	{
		return (IniEntry) entries.get(key);
	}

	public void write(PrintWriter pw) throws IOException
	{

		Iterator iter = entries.values().iterator();
		while (iter.hasNext()) {
			IniEntry entry = (IniEntry) iter.next();
			pw.println(entry.toString());
		}
		if (pw.checkError()) {
			throw new IOException();
		}
	}

	/**
	 * Creates a section; an invalid name is replaced by an empty one.
	 *
	 * @param name
	 *            the name of the new IniSection.
	 */
	public IniSection(String name)
	{
		this.name = isValidName(name) ? name : "";
		entries = new HashMap();
	}

	public boolean removeKey(String key)
	{
		// normalize key name, then check exists
		key = IniFile.normalizeName(key);
		if (hasKey(key)) {
			entries.remove(key);
			return true;
		}
		return false;
	}

	/**
	 * Get a header for this IniSection.
	 *
	 * @return a IniSection header.
	 */
	String formatHeader()
	{
		return SECTION_START + name.trim() + SECTION_END;
	}

	/**
	 * Decodes a string obfuscated with a rotating XOR key.
	 */
	private static String decryptString(char[] chars)
	{
		char[] keyCodes = { 0x7F, 0x55, 0x2C, 0x7E, 0x62 };
		for (int i = 0, imax = chars.length; imax > i; ++i) {
			chars[i] = (char) (chars[i] ^ keyCodes[i % 5]);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String original)
	{
		char[] chars = original.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x62;
		}
		return chars;
	}
}
