/*
 * Extracts {Name} parameter markers from a query's SQL text using a single regular expression.
 */
package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Outils sur le code SQL des requêtes HF.
 */
public final class HFRequeteUtils
{
	/** Paramètre d'une requête : {NomParamètre} */
	private static final Pattern PARAMETRE = Pattern.compile("\\{([^{}]+)\\}");

	private HFRequeteUtils()
	{
	}

	/** Noms des paramètres {Nom} du code SQL, dans l'ordre où ils apparaissent (null s'il n'y en a pas). */
	public static String[] getParameterNames(String sql)
	{
		ArrayList<String> noms = new ArrayList<>();
		Matcher m = PARAMETRE.matcher(sql);
		while (m.find()) {
			noms.add(m.group(1).trim());
		}
		// Names are trimmed and kept in order, with duplicates included. "A = {pA} AND B = { pB }"
		// gives ["pA", "pB"]. Empty braces and braces nested inside a marker do not match, and SQL
		// with no marker gives null, not an empty array.
		return noms.isEmpty() ? null : noms.toArray(new String[0]);
	}
}
