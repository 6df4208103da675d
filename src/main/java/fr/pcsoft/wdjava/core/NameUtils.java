package fr.pcsoft.wdjava.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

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
		String nom = nomFichier.substring(Math.max(nomFichier.lastIndexOf('/'), nomFichier.lastIndexOf('\\')) + 1);
		int point = nom.lastIndexOf('.');
		if (point > 0) {
			nom = nom.substring(0, point);
		}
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
		nom = nom.replaceAll("[\\\\/:*?\"<>|]", "_");
		return suffixe != null ? nom + suffixe : nom;
	}

	/** Chaîne combinée caractère par caractère (ou exclusif) avec la clé répétée ; une clé vide la laisse telle quelle. */
	public static String applyKey(String chaine, String cle)
	{
		if (cle == null || cle.isEmpty()) {
			return chaine;
		}
		char[] c = chaine.toCharArray();
		for (int i = 0; i < c.length; i++) {
			c[i] ^= cle.charAt(i % cle.length());
		}
		return new String(c);
	}

	/** Texte UTF-8 écrit octet par octet dans la chaîne (un caractère par octet). */
	public static String decodeText(String chaine)
	{
		return new String(chaine.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_8);
	}

	/** Nom complété par le suffixe s'il ne s'y termine pas déjà (sans tenir compte de la casse). */
	public static String complete(String nom, String suffixe)
	{
		return nom.toLowerCase(Locale.ROOT).endsWith(suffixe.toLowerCase(Locale.ROOT)) ? nom : nom + suffixe;
	}

	/** Indice 0-based d'un rang WLangage (à partir de 1). */
	public static int toIndex(int rang)
	{
		return rang - 1;
	}

	/** Nom affiché pour un code de type WLangage sans libellé propre : le code lui-même. */
	public static String getTypeName(int type)
	{
		return String.valueOf(type);
	}

	/** Nom d'élément d'une collection vu comme son rang (un nombre) ou sa clé. */
	public static WDObjet convertName(String nom)
	{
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
			return Integer.valueOf(chaine.trim());
		}
		catch (NumberFormatException e) {
			return null;
		}
	}

	/** Entier écrit en décimal (blancs autour ignorés) ; une chaîne vide vaut 0. */
	public static int parseInt(String chaine)
	{
		String s = chaine.trim();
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
		String s = chaine.trim().replace(',', '.');
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	/** Nom SQL d'un nom logique : sans accents, tout caractère hors lettres, chiffres et '_' remplacé par '_'. */
	public static String toSqlName(String nom, Object dialecte)
	{
		return fr.pcsoft.wdjava.core.utils.StringUtils.removeAccents(nom).replaceAll("[^A-Za-z0-9_]", "_");
	}
}
