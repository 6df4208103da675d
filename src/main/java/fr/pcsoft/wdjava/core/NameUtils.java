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
}
