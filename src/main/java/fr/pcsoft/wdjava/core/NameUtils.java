/*
 * Collects stateless static helpers for names and values. They build resource, file and SQL names,
 * convert between 0-based and 1-based indexes, and parse numbers and booleans. They also convert
 * between instants, the digit strings of the date types (yyyyMMdd, HHmmssSSS, yyyyMMddHHmmssSSS)
 * and XML date forms. Several go through ISO-8859-1 so that each char stands for one byte. Parsing
 * relies on DateConverter and formatting on the phone's default time zone unless a zone is passed.
 */
package fr.pcsoft.wdjava.core;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Conversions de noms.
 */
public final class NameUtils
{
	private NameUtils()
	{
	}

	/** Nom affiché pour un numéro (d'erreur, d'opération) sans libellé propre : le numéro lui-même. */
	public static String getName(int numero)
	{
		return String.valueOf(numero);
	}

	/**
	 * Nom de ressource Android d'un fichier : nom sans répertoire ni extension, en minuscules, chaque
	 * caractère hors [a-z0-9_] remplacé par '_', suivi du suffixe éventuel.
	 */
	public static String toResourceName(String nomFichier, String suffixe)
	{
		// The name starts after the last '/' or '\', whichever comes later; with neither, max is
		// -1 and the whole string is kept. For "img/Logo-Big.PNG" with suffix "_x" this gives
		// "Logo-Big", then "logo_big_x".
		String nom = nomFichier.substring(Math.max(nomFichier.lastIndexOf('/'), nomFichier.lastIndexOf('\\')) + 1);
		int point = nom.lastIndexOf('.');
		// The test point > 0 keeps a leading dot, so ".env" stays whole and later becomes "_env".
		if (point > 0) {
			nom = nom.substring(0, point);
		}
		// Lower-casing comes before the filter so capital letters survive as letters, while an
		// accented letter such as "É" still becomes '_'.
		nom = nom.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
		return suffixe != null ? nom + suffixe : nom;
	}

	/** Indice affiché (à partir de 1) d'un indice interne (à partir de 0). */
	public static int toDisplayIndex(int indice)
	{
		return indice + 1;
	}

	/** Nom de fichier tiré d'un nom : les caractères interdits dans un nom de fichier remplacés par '_', suivi du suffixe éventuel. */
	public static String toFileName(String nom, String suffixe)
	{
		// Each of \ / : * ? " < > | becomes '_' and every other character is kept, so "a:b?c"
		// gives "a_b_c".
		nom = nom.replaceAll("[\\\\/:*?\"<>|]", "_");
		return suffixe != null ? nom + suffixe : nom;
	}

	/** Chaîne combinée caractère par caractère (ou exclusif) avec la clé répétée ; une clé vide la laisse telle quelle. */
	public static String applyKey(String chaine, String cle)
	{
		// A null or empty key returns the input unchanged, which also keeps i % length from
		// dividing by zero.
		if (cle == null || cle.isEmpty()) {
			return chaine;
		}
		char[] c = chaine.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The key repeats cyclically: key "ab" over three chars uses a, b, a. Applying the
			// same key twice restores the input, because XOR is its own inverse.
			c[i] ^= cle.charAt(i % cle.length());
		}
		return new String(c);
	}

	/** Texte UTF-8 écrit octet par octet dans la chaîne (un caractère par octet). */
	public static String decodeText(String chaine)
	{
		// Each char becomes one byte and the bytes are read as UTF-8, so the two chars U+00C3
		// U+00A9 become "é". A char above U+00FF cannot fit one byte and turns into '?' first.
		return new String(chaine.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_8);
	}

	/** Nom complété par le suffixe s'il ne s'y termine pas déjà (sans tenir compte de la casse). */
	public static String complete(String nom, String suffixe)
	{
		// Case is ignored only for the test; the returned name keeps its own case, so ("a.XML",
		// ".xml") stays "a.XML".
		return nom.toLowerCase(Locale.ROOT).endsWith(suffixe.toLowerCase(Locale.ROOT)) ? nom : nom + suffixe;
	}

	/** Indice 0-based d'un rang WLangage (à partir de 1). */
	public static int toIndex(int rang)
	{
		return rang - 1;
	}

	/** Entier long d'une chaîne (espaces ignorés) ; 0 si la chaîne n'est pas un nombre. */
	public static long toLong(String s)
	{
		try {
			// Only trimming is applied, so "1 000", "1.5" and a value past the long range all give
			// 0.
			return Long.parseLong(s.trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Nom affiché pour un code de type WLangage sans libellé propre : le code lui-même. */
	public static String getTypeName(int type)
	{
		return String.valueOf(type);
	}

	/** Nom d'élément d'une collection vu comme son rang (un nombre) ou sa clé. */
	public static WDObjet convertName(String nom)
	{
		// The name is wrapped as a string value whatever its content; no numeric rank is produced
		// here.
		return new WDChaineU(nom);
	}

	/** Calendrier grégorien du fuseau du téléphone. */
	public static Calendar getCalendar()
	{
		return Calendar.getInstance();
	}

	/** Valeur date-heure WLangage (AAAAMMJJHHMMSSmmm) de l'instant, lu dans le fuseau donné. */
	public static String fromDate(Date date, TimeZone fuseau)
	{
		// A new SimpleDateFormat is made per call because that class is not thread-safe. The
		// pattern yields 17 digits, and a time of 14:05:07.008 fills the last nine as 140507008.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT);
		format.setTimeZone(fuseau);
		return format.format(date);
	}

	/** Valeur date-heure WLangage de l'instant, dans le fuseau du téléphone. */
	public static String convertDate(Date date)
	{
		return fromDate(date, TimeZone.getDefault());
	}

	/**
	 * Instant d'une valeur date ou date-heure WLangage (fuseau du téléphone) ; null pour une valeur vide ou invalide.
	 * avecHeure : l'heure de la valeur est gardée (sinon minuit) ; strict : une valeur invalide est une erreur.
	 */
	public static Date getDate(WDObjet valeur, boolean avecHeure, boolean strict)
	{
		// DateConverter returns null for empty input, and a ParseException from toDate follows the
		// same strict rule as DateConverter.
		WDDateHeure dateHeure = DateConverter.toDateHeure(valeur, avecHeure, strict);
		try {
			return dateHeure != null ? dateHeure.toDate() : null;
		}
		catch (ParseException e) {
			if (strict) {
				WDErreurManager.raiseError("Date invalide : " + valeur.getString());
			}
			return null;
		}
	}

	/** Entier écrit en décimal (blancs autour ignorés) ; null si ce n'en est pas un. */
	public static Integer parseInteger(String chaine)
	{
		try {
			// A leading sign is accepted, and a value outside the int range gives null like any
			// non-number.
			return Integer.valueOf(chaine.trim());
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** Booléen XML : vrai pour « true » ou « 1 ». */
	public static boolean toBoolean(String chaine)
	{
		chaine = chaine.trim();
		// Case is ignored only for "true"; "yes", "0" and an empty string all give false.
		return chaine.equalsIgnoreCase("true") || chaine.equals("1");
	}

	/** Entier écrit sur au moins n chiffres. */
	public static String formatDigits(int valeur, int n)
	{
		// The value is zero-padded to n characters but never cut. (7, 3) gives "007", (-7, 3)
		// gives "-07" and (12345, 3) gives "12345".
		return String.format(Locale.ROOT, "%0" + n + "d", valeur);
	}

	/** Chaîne Base64 décodée, un caractère par octet. */
	public static String decodeBase64(String base64)
	{
		// The text is taken as bytes, decoded by StringUtils.decode, and each resulting byte
		// becomes one char from 0 to 255, so binary data is kept intact.
		return new String(StringUtils.decode(stringToBytes(base64)), StandardCharsets.ISO_8859_1);
	}

	/** Octets d'un texte ASCII (Base64). */
	public static byte[] stringToBytes(String chaine)
	{
		return chaine.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Each byte becomes the char with the same code, 0 to 255, so stringToBytes gets the exact
	 * bytes back.
	 */
	public static String bytesToString(byte[] octets)
	{
		return new String(octets, StandardCharsets.ISO_8859_1);
	}

	/** Date WLangage (AAAAMMJJ) de l'instant, dans le fuseau du téléphone. */
	public static String formatDate(Date date)
	{
		// The first 8 of the 17 digits are the date part; formatTime keeps digits 9 to 17.
		return convertDate(date).substring(0, 8);
	}

	/** Heure WLangage (HHMMSSmmm) de l'instant, dans le fuseau du téléphone. */
	public static String formatTime(Date date)
	{
		return convertDate(date).substring(8);
	}

	public static String formatDateTime(Date date)
	{
		return convertDate(date);
	}

	/** Chiffres d'une valeur XML (AAAA-MM-JJ, hh:mm:ss[.fff], AAAA-MM-JJThh:mm:ss[.fff]) sans son fuseau. */
	private static String chiffresXml(String xml, int longueur)
	{
		xml = xml.trim();
		// With no zone found, the whole string counts as the value.
		int fuseau = xml.length();
		// The scan begins at index 10, past the yyyy-MM-dd part, so its '-' separators never count
		// as a zone. In yyyy-MM-ddThh:mm:ss-05:00 the '-' at index 19 ends the digits, and Z or
		// '+' end them anywhere from index 10.
		for (int i = 10; i < xml.length(); i++) {
			char c = xml.charAt(i);
			if (c == 'Z' || c == '+' || (c == '-' && i > 10)) {
				fuseau = i;
				break;
			}
		}
		String chiffres = xml.substring(0, fuseau).replaceAll("[^0-9]", "");
		// Digits are cut to longueur, which is 8 for a date and 17 for a date-time; shorter input
		// is returned as it is.
		return chiffres.length() > longueur ? chiffres.substring(0, longueur) : chiffres;
	}

	/** Lit une date XML (AAAA-MM-JJ) dans la date donnée, rendue. */
	public static WDDate parseDate(String xml, WDDate date)
	{
		// Digits are cut to 8, so a time or zone written after the date never reaches the value.
		date.setValeur(chiffresXml(xml + "          ", 8));
		return date;
	}

	/** Lit une heure XML (hh:mm:ss[.fff]) dans l'heure donnée, rendue. */
	public static WDHeure parseTime(String xml, WDHeure heure)
	{
		// The zone is removed before the digits are collected: everything from a Z or '+', or a
		// trailing -hh:mm. "10:30:05.25+02:00" thus gives 10300525.
		String chiffres = xml.trim().replaceAll("[Z+].*$", "").replaceAll("-\\d\\d:\\d\\d$", "").replaceAll("[^0-9]", "");
		// Three zeros pad the milliseconds and the result is cut to at most 9 digits. 10300525
		// becomes 103005250, reading .25 as 250 ms, and hh:mm alone, 1030, becomes 1030000.
		heure.setValeur((chiffres + "000").substring(0, Math.min(9, chiffres.length() + 3)));
		return heure;
	}

	/** Lit une date-heure XML (AAAA-MM-JJThh:mm:ss[.fff]) dans la date-heure donnée, rendue. */
	public static WDDateHeure parseDateTime(String xml, WDDateHeure dateHeure)
	{
		String chiffres = chiffresXml(xml, 17);
		// With at least seconds (14 digits) the value is padded to 17 with zero milliseconds, so a
		// .1 fraction becomes 100 ms. A shorter value, such as a bare date, is stored unpadded.
		dateHeure.setValeur(chiffres.length() >= 14 ? (chiffres + "000").substring(0, 17) : chiffres);
		return dateHeure;
	}

	/** Date XML (AAAA-MM-JJ) d'une date WLangage. */
	public static String toXmlDate(WDDate date)
	{
		// Short or empty values are padded with zeros to 8 digits before slicing, so an empty date
		// gives 0000-00-00.
		String s = (date.getString() + "00000000").substring(0, 8);
		return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
	}

	/** Heure XML (hh:mm:ss.fff) d'une heure WLangage. */
	public static String toXmlTime(WDHeure heure)
	{
		// The value is padded the same way to 9 digits, so 1030 gives 10:30:00.000.
		String s = (heure.getString() + "000000000").substring(0, 9);
		return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6) + "." + s.substring(6, 9);
	}

	/** Date-heure XML (AAAA-MM-JJThh:mm:ss.fff) d'une date-heure WLangage. */
	public static String toXmlDateTime(WDDateHeure dateHeure)
	{
		// The value is padded to 17 digits, and the date and time formatters are reused on its
		// first 8 and last 9 digits.
		String s = (dateHeure.getString() + "00000000000000000").substring(0, 17);
		return toXmlDate(new WDDate(s.substring(0, 8))) + "T" + toXmlTime(new WDHeure(s.substring(8)));
	}

	public static WDDateHeure toDateTime(WDObjet valeur, boolean avecHeure, boolean strict)
	{
		return DateConverter.toDateHeure(valeur, avecHeure, strict);
	}

	public static WDDate toDate(WDObjet valeur, boolean avecHeure, boolean strict)
	{
		WDDateHeure dateHeure = DateConverter.toDateHeure(valeur, avecHeure, strict);
		// A null result, from an empty value or a non-strict invalid one, becomes an empty date.
		return new WDDate(dateHeure != null ? dateHeure.getString().substring(0, 8) : "");
	}

	/** Heure d'une valeur heure (HHMMSSmmm) ou date-heure (sa partie heure). */
	public static WDHeure toTime(WDObjet valeur, boolean strict)
	{
		if (valeur instanceof WDDateHeure) {
			String s = valeur.getString();
			// A date-time yields the digits after its first 8, or an empty time when it has no
			// time part.
			return new WDHeure(s.length() > 8 ? s.substring(8) : "");
		}
		String s = valeur.getString().replaceAll("[^0-9]", "");
		// With strict set, fewer than 4 digits (no hours and minutes) raise an error; otherwise
		// the digits are kept as they are, without padding.
		if (strict && s.length() < 4) {
			WDErreurManager.raiseError("Heure invalide : " + valeur.getString());
		}
		return new WDHeure(s);
	}

	/** Durée d'une valeur : la durée elle-même, sinon un nombre de millisecondes. */
	public static WDDuree toDuration(WDObjet valeur)
	{
		if (valeur instanceof WDDuree) {
			return (WDDuree) valeur;
		}
		WDDuree duree = new WDDuree();
		duree.setValeur(valeur.getLong());
		return duree;
	}

	/** Entier écrit en décimal (blancs autour ignorés) ; une chaîne vide vaut 0. */
	public static int parseInt(String chaine)
	{
		String s = chaine.trim();
		// Unlike toLong, non-numeric text throws NumberFormatException here; only an empty or
		// blank string gives 0.
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	/** @see #parseInt(String) */
	public static int toInt(String chaine)
	{
		return parseInt(chaine);
	}

	/** Réel écrit avec un point ou une virgule décimale (blancs autour ignorés) ; une chaîne vide vaut 0. */
	public static double toDouble(String chaine)
	{
		// A comma is accepted as the decimal mark, so "1,5" gives 1.5, but "1,000.5" becomes
		// "1.000.5" and throws NumberFormatException.
		String s = chaine.trim().replace(',', '.');
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	/**
	 * Texte d'une valeur reçue converti selon le format nommé. Aucun format n'est connu ici (le seul appelant, le
	 * cache des requêtes SQL par webservice, le nomme par une chaîne cachée) : le texte est rendu tel quel.
	 */
	public static String convert(String chaine, String format)
	{
		return chaine;
	}

	/** Nom SQL d'un nom logique : sans accents, tout caractère hors lettres, chiffres et '_' remplacé par '_'. */
	public static String toSqlName(String nom, Object dialecte)
	{
		// Accents are removed before the filter, so "Prénom client" gives "Prenom_client" rather
		// than having its accented letter replaced by '_'.
		return fr.pcsoft.wdjava.core.utils.StringUtils.removeAccents(nom).replaceAll("[^A-Za-z0-9_]", "_");
	}
}
