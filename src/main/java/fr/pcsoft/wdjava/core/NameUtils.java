package fr.pcsoft.wdjava.core;

import java.util.Locale;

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

	/** Entier écrit dans la chaîne (0 si elle n'en est pas un). */
	public static int toInt(String chaine)
	{
		try {
			return Integer.parseInt(chaine.trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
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
}
