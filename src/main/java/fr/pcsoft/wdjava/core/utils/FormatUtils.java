/*
 * Each format overload turns its value into a fixed-width digit string. Dates and times use
 * getString; durations are built here. A layout such as AAAAMMJJ names where each field sits in
 * that string. masquer scans the mask and replaces each recognised token with the matching slice
 * of the value. Tokens are tried in JETONS order, so AAAA is matched before AA.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;

/**
 * Affichage des dates, heures, date-heures et durées à travers un masque WLangage : AAAA (année), AA (année sur deux
 * chiffres), MM (mois), JJ (jour), HH (heures), mm (minutes), SS (secondes) ; les autres caractères tels quels.
 */
public final class FormatUtils
{
	private static final String[] JETONS = {"AAAA", "AA", "MM", "JJ", "HH", "mm", "SS"};

	private FormatUtils()
	{
	}

	public static String format(WDDate date, String masque)
	{
		return masquer(date.getString(), "AAAAMMJJ", masque);
	}

	public static String format(WDHeure heure, String masque, boolean vide)
	{
		return masquer(heure.getString(), "HHmmSS", masque);
	}

	public static String format(WDDateHeure dateHeure, String masque)
	{
		return masquer(dateHeure.getString(), "AAAAMMJJHHmmSS", masque);
	}

	/** Une durée : JJ jours, HH heures, mm minutes, SS secondes. */
	public static String format(WDDuree duree, String masque)
	{
		// The absolute value drops the sign of a negative duration, and dividing by 1000 truncates
		// the milliseconds.
		long s = Math.abs(duree.getLong()) / 1000;
		// Days are kept modulo 100 to fit two digits. 90061 s gives "01010101" (1 day, 1 h, 1 min,
		// 1 s), while 100 days would print 00.
		return masquer(String.format("%02d%02d%02d%02d", (s / 86400) % 100, (s / 3600) % 24, (s / 60) % 60, s % 60), "JJHHmmSS", masque);
	}

	/** La valeur, dont le format donne la place de chaque partie, écrite selon le masque. */
	public static String masquer(String valeur, String format, String masque)
	{
		StringBuilder texte = new StringBuilder();
		for (int i = 0; i < masque.length(); )
		{
			String jeton = jeton(masque, i);
			if (jeton == null)
			{
				texte.append(masque.charAt(i++));
				continue;
			}
			// L'année sur deux chiffres est la fin de l'année sur quatre quand le format la range ainsi
			int debut = format.indexOf(jeton.equals("AA") && format.contains("AAAA") ? "AAAA" : jeton);
			// Worked example with layout AAAAMMJJ and value "12345678". AA finds debut 0 and fin
			// 4, so it prints "34". MM finds debut 4 and fin 6, so it prints "56".
			int fin = format.startsWith("AAAA", debut) ? debut + 4 : debut + 2;
			// A token missing from the layout, such as HH for a date, gives debut -1 and prints
			// nothing. A value shorter than the layout skips the field instead of throwing.
			if (debut >= 0 && fin <= valeur.length())
			{
				// Takes the jeton.length() characters ending at fin, which is how AA reads the
				// last two digits of a four-digit year.
				texte.append(valeur, fin - jeton.length(), fin);
			}
			i += jeton.length();
		}
		return texte.toString();
	}

	private static String jeton(String masque, int position)
	{
		for (String jeton : JETONS)
		{
			if (masque.startsWith(jeton, position))
			{
				return jeton;
			}
		}
		return null;
	}
}
