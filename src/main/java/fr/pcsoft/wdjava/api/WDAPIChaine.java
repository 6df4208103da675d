/*
 * Implements WLangage string functions on WDObjet values, each returning a new WDChaineU.
 */
package fr.pcsoft.wdjava.api;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Fonctions de manipulation de chaînes.
 */
public class WDAPIChaine
{
	/** Option de Remplace : ignorer la casse */
	private static final int IGNORE_CASSE = 1;

	/** ComplèteRep : ajoute le séparateur de fin de répertoire s'il manque. */
	public static WDObjet completeRep(String repertoire)
	{
		// An empty path stays empty rather than becoming a lone separator.
		return new WDChaineU(repertoire.endsWith(File.separator) || repertoire.isEmpty() ? repertoire : repertoire + File.separator);
	}

	/** SansEspace : retire les espaces (et tabulations, retours à la ligne) au début et à la fin. */
	public static WDObjet sansEspace(WDObjet chaine)
	{
		// The regex \s covers spaces, tabs and line breaks at both ends, and inner whitespace is
		// kept.
		return new WDChaineU(chaine.getString().replaceAll("^\\s+|\\s+$", ""));
	}

	public static WDObjet majuscule(WDObjet chaine)
	{
		// Case mapping follows the device's default locale.
		return new WDChaineU(chaine.getString().toUpperCase());
	}

	public static WDObjet gauche(WDObjet chaine, int longueur)
	{
		String s = chaine.getString();
		// The length is clamped between 0 and the string length: "abcdef" with 3 gives "abc", with
		// -1 gives "", and with 10 gives the whole string.
		return new WDChaineU(s.substring(0, Math.min(Math.max(longueur, 0), s.length())));
	}

	public static WDObjet droite(WDObjet chaine, int longueur)
	{
		String s = chaine.getString();
		// The same clamping is measured from the end, so "abcdef" with 2 gives "ef".
		return new WDChaineU(s.substring(s.length() - Math.min(Math.max(longueur, 0), s.length())));
	}

	/** ExtraitChaine : la n-ième (à partir de 1) partie de la chaîne entre les séparateurs ; "" au-delà de la dernière. */
	public static WDObjet extraitChaine(WDObjet chaine, int rang, WDObjet separateur)
	{
		String s = chaine.getString();
		String sep = separateur.getString();
		int debut = 0;
		// Skips rang-1 separators, so a rang of 1 or less takes the first part.
		for (int i = 1; i < rang; ++i) {
			int pos = s.indexOf(sep, debut);
			// With an empty separator, only rank 1 yields something, and that is the whole string.
			if (pos < 0 || sep.isEmpty()) {
				return new WDChaineU("");
			}
			debut = pos + sep.length();
		}
		int fin = sep.isEmpty() ? -1 : s.indexOf(sep, debut);
		// Example: "a;b;c" with rang 2 and ";" starts at index 2 and ends at the ';' at index 3,
		// giving "b"; rang 3 finds no later ';' and gives "c".
		return new WDChaineU(fin < 0 ? s.substring(debut) : s.substring(debut, fin));
	}

	public static WDObjet remplace(WDObjet chaine, WDObjet avant, WDObjet apres)
	{
		return remplace(chaine, avant, apres, 0);
	}

	public static WDObjet remplace(WDObjet chaine, WDObjet avant, WDObjet apres, int options)
	{
		String cherche = avant.getString();
		// An empty search text would match at every position, so the string is returned unchanged.
		if (cherche.isEmpty()) {
			return new WDChaineU(chaine.getString());
		}
		// UNICODE_CASE extends case folding beyond ASCII, so É also matches é.
		int flags = (options & IGNORE_CASSE) != 0 ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
		// Both texts are quoted, so regex symbols in avant and $ or \ in apres are taken
		// literally.
		return new WDChaineU(Pattern.compile(Pattern.quote(cherche), flags).matcher(chaine.getString()).replaceAll(Matcher.quoteReplacement(apres.getString())));
	}

	/** UTF8VersChaine : les octets de la valeur lus en UTF-8. */
	public static WDObjet UTF8VersChaine(WDObjet chaine)
	{
		return new WDChaineU(new String(chaine.getDonneeBinaire(), StandardCharsets.UTF_8));
	}
}
