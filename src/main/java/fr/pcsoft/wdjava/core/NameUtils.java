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
}
