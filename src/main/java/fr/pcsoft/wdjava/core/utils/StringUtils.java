/*
 * Static string helpers with no shared state. They cover placeholder substitution, literal or
 * case-insensitive replacement, wildcard-to-regex conversion, Base64 and one-char-per-byte
 * conversions, unfolding and unescaping, accent-insensitive comparison and splitting. Most methods
 * dereference their argument directly. Only isEmpty, isNullOrEmpty and compare handle null
 * explicitly.
 */
package fr.pcsoft.wdjava.core.utils;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utilitaires de chaînes.
 */
public final class StringUtils
{
	private StringUtils()
	{
	}

	public static boolean isEmpty(String chaine)
	{
		return chaine == null || chaine.length() == 0;
	}

	/** Clé de recherche insensible à la casse et aux espaces autour : la chaîne nettoyée, en majuscules. */
	public static String normalize(String chaine)
	{
		// The root locale keeps upper-casing independent of the device language, as with the
		// Turkish dotted i.
		return chaine.trim().toUpperCase(Locale.ROOT);
	}

	/** Remplace les marqueurs %1, %2... par les paramètres correspondants ; les autres '%' restent. */
	public static String format(String modele, String[] parametres)
	{
		StringBuilder resultat = new StringBuilder(modele.length());
		int i = 0;
		while (i < modele.length()) {
			char c = modele.charAt(i);
			int fin = i + 1;
			// Takes every digit after a '%', so %12 is read as parameter 12 rather than %1
			// followed by 2. A digit run too long for an int makes parseInt throw
			// NumberFormatException.
			while (c == '%' && fin < modele.length() && Character.isDigit(modele.charAt(fin))) {
				fin++;
			}
			// With parameters {"x","y"}, "%2-%1%" gives "y-x%". "%3" and "%0" stay as written
			// because their number is out of range.
			if (fin > i + 1) {
				int numero = Integer.parseInt(modele.substring(i + 1, fin));
				if (numero >= 1 && numero <= parametres.length) {
					resultat.append(parametres[numero - 1]);
					i = fin;
					continue;
				}
			}
			resultat.append(c);
			i++;
		}
		return resultat.toString();
	}

	/** Remplace toutes les occurrences (texte exact) ; une recherche vide laisse la chaîne telle quelle. */
	public static String replace(String chaine, String recherche, String remplacement)
	{
		// String.replace with an empty target would insert the replacement between every
		// character, hence the guard.
		return isEmpty(recherche) ? chaine : chaine.replace(recherche, remplacement);
	}

	/**
	 * Expression régulière équivalente à un masque de fichiers ('*' : une suite quelconque, '?' : un
	 * caractère). Avec entier, l'expression couvre toute la chaîne (^...$).
	 */
	public static String wildcardToRegex(String masque, boolean entier)
	{
		StringBuilder regex = new StringBuilder(entier ? "^" : "");
		StringBuilder litteral = new StringBuilder();
		for (int i = 0; i < masque.length(); i++) {
			char c = masque.charAt(i);
			// Literal runs are quoted as a whole with Pattern.quote, so characters such as '.' or
			// '(' stay literal. "a.b*" becomes \Qa.b\E.*, wrapped in ^ and $ when entier is true.
			if (c == '*' || c == '?') {
				if (litteral.length() > 0) {
					regex.append(Pattern.quote(litteral.toString()));
					litteral.setLength(0);
				}
				regex.append(c == '*' ? ".*" : ".");
			}
			else {
				litteral.append(c);
			}
		}
		if (litteral.length() > 0) {
			regex.append(Pattern.quote(litteral.toString()));
		}
		return entier ? regex.append('$').toString() : regex.toString();
	}

	/** Remplace toutes les occurrences ; options 1 : sans tenir compte de la casse. */
	public static String replace(String chaine, String recherche, String remplacement, int options)
	{
		// Without bit 1 of options, or with an empty search, the literal replacement is used.
		if ((options & 1) == 0 || isEmpty(recherche)) {
			return replace(chaine, recherche, remplacement);
		}
		// quote makes the search literal, and quoteReplacement stops '$' and '\' in the
		// replacement from being read as group references.
		return Pattern.compile(Pattern.quote(recherche), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(chaine)
			.replaceAll(java.util.regex.Matcher.quoteReplacement(remplacement));
	}

	/** Clé de comparaison d'un chemin : sans espaces autour, en majuscules (options non utilisées). */
	public static String normalize(String chaine, int options, int options2)
	{
		return normalize(chaine);
	}

	/** Nom utilisable comme clé : chaque caractère hors lettres, chiffres et '_' remplacé par '_'. */
	public static String sanitize(String chaine)
	{
		// \p{L} and \p{N} are Unicode classes, so accented letters and non-Latin digits are kept:
		// "é-1 a" gives "é_1_a".
		return chaine.replaceAll("[^\\p{L}\\p{N}_]", "_");
	}

	/** Chaîne décodée du Base64 (un caractère par octet). */
	public static String decode(String chaine)
	{
		// The MIME decoder ignores line separators and other characters outside the Base64
		// alphabet. ISO-8859-1 maps each byte 0-255 to the char of the same value, so toByteArray
		// gives the bytes back.
		return new String(java.util.Base64.getMimeDecoder().decode(chaine), java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** Vrai si la chaîne, non vide, n'a que des chiffres hexadécimaux. */
	public static boolean isHexadecimal(String chaine)
	{
		// The empty check is explicit because allMatch is true on an empty stream.
		return !chaine.isEmpty() && chaine.chars().allMatch(c -> Character.digit(c, 16) >= 0);
	}

	/** Découpe une liste WLangage de valeurs séparées par des tabulations (les parties vides sont gardées). */
	public static String[] split(String chaine)
	{
		// Limit -1 keeps trailing empty fields: "a\t\t" gives three elements, "a", "" and "".
		return chaine.split("\t", -1);
	}

	/** Recolle les lignes pliées : un retour à la ligne suivi d'un espace ou d'une tabulation est retiré. */
	public static String unfold(String chaine)
	{
		// Removes only the line break and the single blank after it, which matches the one leading
		// space FoldingWriter adds.
		return chaine.replaceAll("\r?\n[ \t]", "");
	}

	/** Retire les barres obliques inverses d'échappement : \n et \N donnent un retour à la ligne, \x donne x. */
	public static String unescape(String chaine)
	{
		if (chaine.indexOf('\\') < 0) {
			return chaine;
		}
		StringBuilder resultat = new StringBuilder(chaine.length());
		for (int i = 0; i < chaine.length(); i++) {
			char c = chaine.charAt(i);
			// A backslash at the very end has nothing to escape and is kept. "a\,b\nc" gives
			// "a,b", a newline and "c".
			if (c == '\\' && i + 1 < chaine.length()) {
				c = chaine.charAt(++i);
				resultat.append(c == 'n' || c == 'N' ? '\n' : c);
			}
			else {
				resultat.append(c);
			}
		}
		return resultat.toString();
	}

	/** Octets encodés en Base64. */
	public static byte[] encode(byte[] octets)
	{
		// The basic encoder writes no line breaks and pads with '='.
		return java.util.Base64.getEncoder().encode(octets);
	}

	/** Octets décodés du Base64 (blancs ignorés). */
	public static byte[] decode(byte[] base64)
	{
		return java.util.Base64.getMimeDecoder().decode(base64);
	}

	/** Octets d'une chaîne dont chaque caractère est un octet (ISO-8859-1). */
	public static byte[] toByteArray(String chaine)
	{
		return chaine.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** Code du caractère dans la page de code Windows ANSI (1252) des polices standard, '?' s'il n'y figure pas. */
	public static int getCharCode(char c)
	{
		// getBytes writes the charset's replacement byte '?' for characters missing from
		// windows-1252. & 0xFF turns the signed byte into 0-255, so 'é' gives 233.
		return String.valueOf(c).getBytes(Charset.forName("windows-1252"))[0] & 0xFF;
	}

	public static boolean isNullOrEmpty(String chaine)
	{
		return isEmpty(chaine);
	}

	/** La chaîne sans ses accents (lettres décomposées, signes diacritiques retirés). */
	public static String removeAccents(String chaine)
	{
		// NFD splits "é" into "e" plus a combining accent, which \p{M} removes; letters with no
		// decomposition, such as 'ø', are kept.
		return java.text.Normalizer.normalize(chaine, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/** Compare deux noms sans tenir compte de la casse ni des accents (0 : égaux). */
	public static int compare(String a, String b, int options)
	{
		if (a == null || b == null) {
			// null sorts before any string, and two nulls are equal.
			return a == b ? 0 : a == null ? -1 : 1;
		}
		return removeAccents(a).compareToIgnoreCase(removeAccents(b));
	}

	/** Le texte tel quel dans une expression régulière (caractères spéciaux échappés). */
	public static String escapeRegex(String texte, boolean entier)
	{
		return entier ? "^" + Pattern.quote(texte) + "$" : Pattern.quote(texte);
	}

	/** Lignes du texte (séparées par CR, LF ou CR LF). */
	public static String[] splitLines(String texte)
	{
		// CRLF is listed first so that it counts as one break, not two. -1 keeps a trailing empty
		// line: "a\r\nb\n" gives "a", "b" and "".
		return texte.split("\\r\\n|\\r|\\n", -1);
	}
}
