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

	/** Indice 0-based d'un rang WLangage (à partir de 1). */
	public static int toIndex(int rang)
	{
		return rang - 1;
	}

	/** Entier long d'une chaîne (espaces ignorés) ; 0 si la chaîne n'est pas un nombre. */
	public static long toLong(String s)
	{
		try {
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
}
