package fr.pcsoft.wdjava.ini;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.Encoding;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class IniFile
{
	private LinkedHashMap sections = new LinkedHashMap();
	private static final String sectionSeparator = decryptString(prepareChars(""));

	public boolean hasKey(String nomSection, String key)
	{
		if (hasSection(nomSection)) {
			return getSection(nomSection).hasKey(key);
		}
		return false;
	}

	public static String readValue(String nomSection, String cle, String valDef, String nomFichier)
	{

		if (nomFichier == null || cle == null) {
			return valDef;
		}
		File f = FileUtils.getFile(nomFichier);
		if (!f.exists()) {
			return valDef;
		}

		IniFile iniFile = new IniFile();
		try {
			iniFile.load(f);

			if (nomSection.compareTo("") == 0 && cle.compareTo("") == 0) {
				return iniFile.toText();
			}

			if (cle.compareTo("") == 0) {
				if (!iniFile.hasSection(nomSection)) {
					return valDef;
				}
				IniSection sec = iniFile.getSection(nomSection);
				return sec.toText();
			}

			if (!iniFile.hasSection(nomSection)) {
				return valDef;
			}
			if (!iniFile.hasKey(nomSection, cle)) {
				return valDef;
			}
			// Lecture de la valeur
			return iniFile.getValue(nomSection, cle);
		}
		catch (IOException e) {
		}
		finally {
			iniFile.dispose();
		}
		return valDef;
	}

	public static boolean writeValue(String nomSection, WDObjet cle, WDObjet valeur, String nomFichier)
	{

		File f = FileUtils.getFile(nomFichier);
		if (nomSection == null || nomSection.equalsIgnoreCase("")) {
			return false;
		}
		IniFile iniFile = null;

		try {
			boolean isDirty = false;
			if (!f.exists()) {
				if (!f.createNewFile()) {
					return false;
				}

			}
			iniFile = new IniFile();
			iniFile.load(f);
			String cleStr = cle.getString();
			String valeurStr = valeur.getString();
			if (cle.isNull() || cleStr.compareTo("") == 0) {
				// No key: the whole section is removed
				iniFile.removeSection(nomSection);
				isDirty = true;
			}
			else {
				if (valeur.isNull() || valeurStr.compareTo("") == 0) {
					// No value: the key is removed
					iniFile.removeKey(nomSection, cleStr);
					isDirty = true;
				}
				else {
					if (!iniFile.hasSection(nomSection)) {
						if (!iniFile.addSection(nomSection)) {
							return false;
						}
					}
					isDirty = iniFile.setValue(nomSection, cleStr, valeurStr);
				}
			}
			if (isDirty) {
				iniFile.save(f);
			}
			return isDirty;
		}
		catch (IOException e) {
			return false;
		}
		finally {
			if (iniFile != null) {
				iniFile.dispose();
			}
		}
	}

	/**
	 * Méthode qui va charger un fichier Ini en mémoire
	 * @param f fichier ini à charger
	 * @throws IOException erreur lors du chargement du fichier
	 */
	public void load(File f) throws IOException
	{
		String currentSectionName = null;
		BufferedReader fileReader = null;

		try {
			ValueHolder<Encoding> encoding = new ValueHolder<Encoding>();
			InputStream stream = null;
			try {
				stream = StreamUtils.openStream(f, encoding);
			}
			catch (FileException e1) {
				throw new IOException(e1.getMessage());
			}

			Encoding textEncoding = encoding.get();
			if (textEncoding != null) {
				fileReader = new BufferedReader(new InputStreamReader(stream, textEncoding.getCharset()));
			}
			else {
				fileReader = new BufferedReader(new InputStreamReader(stream));
			}
			while (fileReader.ready()) {

				String chaine = fileReader.readLine().trim();
				// Cela correspond-il à une nouvelle section?
				if (chaine.length() > 0 && chaine.charAt(0) == IniSection.SECTION_START) {

					int ind = chaine.indexOf(IniSection.SECTION_END);
					if (ind >= 0) {
						String sectionName = chaine.substring(1, ind);
						// On crée cette section
						addSection(sectionName);
						currentSectionName = sectionName;
					}
				}
				// fait on partie d'une section déjà ?
				if (currentSectionName != null) {
					getSection(currentSectionName).load(fileReader);
				}
			}
		}
		finally {
			if (fileReader != null) {
				fileReader.close();
			}
		}
	}

	/**
	 * Méthode permettant de détruire l'objet (vidage mémoire)
	 */
	public void dispose()
	{
		if (sections != null) {
			Iterator it = sections.values().iterator();

			while (it.hasNext()) {
				IniSection s = (IniSection) it.next();
				if (s != null) {
					s.dispose();
				}
			}
			sections.clear();
			sections = null;
		}
	}

	/**
	 * Méthode permettant de formatter le nom pour les clés et les sections
	 *
	 * @param name
	 * @return
	 */
	static String normalizeName(String name)
	{
		return name.toLowerCase().trim();
	}

	public void save(File f) throws IOException
	{
		OutputStream out = new FileOutputStream(f);
		writeTo(out);
		out.close();
	}

	/**
	 * Supprime la section donnée si elle existe.
	 *
	 * @param sectionName
	 * @return true si la section a été supprimée
	 */
	public boolean removeSection(String sectionName)
	{
		sectionName = normalizeName(sectionName);
		if (hasSection(sectionName)) {
			sections.remove(sectionName);
			return true;
		}
		return false;
	}

	/**
	 * Get the value from the key belonging to the section with the specified
	 * name.
	 *
	 * @param sectionName
	 *            the name of the section to obtain the value from.
	 * @param keyName
	 *            the name of the key to obtain the value from.
	 * @return the value of the specified key in the specified section, or
	 *         <code>null</code> if the key/section was not found.
	 */
	public String getValue(String sectionName, String keyName)
	{
		String result = null;
		if (hasSection(sectionName)) {
			IniSection sec = getSection(sectionName);
			if (sec.hasKey(keyName)) {

				result = sec.getValue(keyName);
			}
		}
		return result;
	}

	public void write(OutputStreamWriter writer) throws IOException
	{

		PrintWriter pw = null;
		try {
			pw = new PrintWriter(writer, true);
			Iterator iter = sections.values().iterator();

			while (iter.hasNext()) {

				IniSection section = (IniSection) iter.next();

				pw.println(section.formatHeader());
				section.write(pw);
			}
		}
		finally {
			if (pw != null) {
				pw.close();
			}

			if (writer != null) {
				writer.close();
			}
		}
	}

	public void writeTo(OutputStream out) throws IOException
	{
		write(new OutputStreamWriter(out));
	}

	/**
	 * Add a new section with the specified name unless it already exists.
	 *
	 * @param sectionName
	 *            the name of the new section.
	 * @return true if the section was created, or false if it already existed.
	 */
	public boolean addSection(String sectionName)
	{
		String normalizedName = normalizeName(sectionName);
		if (!hasSection(normalizedName)) {
			sections.put(normalizedName, new IniSection(sectionName));
			return true;
		}
		return false;
	}

	/**
	 * Liste des sections du fichier
	 *
	 * @return
	 */
	public String toText()
	{

		StringBuffer resultBuff = new StringBuffer("");
		Iterator iter = sections.values().iterator();

		while (iter.hasNext()) {
			IniSection section = (IniSection) iter.next();

			resultBuff.append(section.getName());
			resultBuff.append(sectionSeparator);
		}
		return resultBuff.toString();
	}

	public void saveTo(String fileName) throws IOException
	{
		File f = new File(fileName);
		save(f);
	}

	/**
	 * Returns an indication of the existence of the section with the specified
	 * name.
	 *
	 * @param sectionName
	 *            the name of the section to check.
	 * @return true if the section exists, otherwise false.
	 */
	public boolean hasSection(String sectionName)
	{
		return sections.containsKey(normalizeName(sectionName));
	}

	/**
	 * Get the section requested.
	 *
	 * @param sectionName
	 *            the name of the section to return.
	 * @return the section found.
	 */
	private IniSection getSection(String sectionName)
	{
		return (IniSection) sections.get(normalizeName(sectionName));
	}

	public boolean removeKey(String sectionName, String key)
	{
		if (!hasSection(sectionName)) {
			return false;
		}
		IniSection sec = getSection(sectionName);

		return sec.removeKey(key);
	}

	/**
	 * Set the value of the specified key in the IniSection sectionName
	 *
	 * @param sectionName
	 *            the name of the section to set the value of.
	 * @param keyName
	 *            the name of the key to set the value of.
	 * @param value
	 *            the new value of the specified key in the specified section.
	 * @return false if the section does not exist, otherwise the result of the
	 *         section's update.
	 */
	public boolean setValue(String sectionName, String keyName, String value)
	{
		if (!hasSection(sectionName)) {
			return false;
		}
		IniSection sec = getSection(sectionName);
		return sec.setValue(keyName, value);
	}

	/**
	 * Decodes a string obfuscated with a rotating XOR key.
	 */
	private static String decryptString(char[] chars)
	{
		char[] keyCodes = { 0x0D, 0x67, 0x57, 0x15, 0x79 };
		for (int i = 0, imax = chars.length; imax > i; ++i) {
			chars[i] = (char) (chars[i] ^ keyCodes[i % 5]);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String original)
	{
		char[] chars = original.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x79;
		}
		return chars;
	}
}
