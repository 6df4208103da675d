package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.IOException;

import fr.pcsoft.wdjava.core.ReadOptions;
import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Chemins de fichiers. Les chemins peuvent venir du projet avec des '\' : ils sont ramenés à '/'.
 */
public final class FileUtils
{
	/** Parties d'un chemin pour extractPart, combinables. */
	private static final int DISQUE = 1;
	private static final int REPERTOIRE = 2;
	private static final int FICHIER = 4;
	private static final int EXTENSION = 8;

	private FileUtils()
	{
	}

	/** Fichier désigné par un chemin (éventuellement préfixé par file://). */
	public static File getFile(String chemin)
	{
		if (chemin.startsWith("file://")) {
			chemin = chemin.substring(7);
		}
		return new File(normalizePath(chemin));
	}

	/** Chemin avec des '/' et sans séparateur final. */
	public static String normalizePath(String chemin)
	{
		chemin = chemin.replace('\\', '/');
		// Trailing '/' characters are removed but a lone "/" is kept, so C:\rep\ becomes "C:/rep"
		// and "/" stays "/".
		while (chemin.length() > 1 && chemin.endsWith("/")) {
			chemin = chemin.substring(0, chemin.length() - 1);
		}
		return chemin;
	}

	/**
	 * Extrait des parties d'un chemin : DISQUE ("C:"), REPERTOIRE ("\rep\" ou "/rep/"), FICHIER (nom sans
	 * extension), EXTENSION (".ext"). Ex. : FICHIER|EXTENSION (12) donne le nom complet du fichier.
	 */
	public static String extractPart(String chemin, int parties)
	{
		// A drive is recognised only when the second character is ':'. With C:\rep\nom.txt,
		// finDisque is 2, finRep is 7 and debutExt is 10, giving "C:", \rep\, "nom" and ".txt".
		int finDisque = chemin.length() >= 2 && chemin.charAt(1) == ':' ? 2 : 0;
		int finRep = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\')) + 1;
		// Without any separator after the drive, as in "C:nom", the directory part is empty and
		// the name starts right after "C:".
		if (finRep < finDisque) {
			finRep = finDisque;
		}
		int point = chemin.lastIndexOf('.');
		// A dot before the last separator belongs to a directory, so "/a.b/c" has no extension and
		// FICHIER returns "c".
		int debutExt = point >= finRep ? point : chemin.length();

		StringBuilder resultat = new StringBuilder();
		// Parts are always appended in path order whatever the bits, so DISQUE|EXTENSION (9) gives
		// "C:.txt".
		if ((parties & DISQUE) != 0) {
			resultat.append(chemin, 0, finDisque);
		}
		if ((parties & REPERTOIRE) != 0) {
			resultat.append(chemin, finDisque, finRep);
		}
		if ((parties & FICHIER) != 0) {
			resultat.append(chemin, finRep, debutExt);
		}
		if ((parties & EXTENSION) != 0) {
			resultat.append(chemin, debutExt, chemin.length());
		}
		return resultat.toString();
	}

	/** Chemin absolu du chemin donné. */
	public static String getAbsolutePath(String chemin)
	{
		return getFile(chemin).getAbsolutePath();
	}

	public static File toFile(String chemin)
	{
		return getFile(chemin);
	}

	/** Le chemin suivi d'un séparateur '/'. */
	public static String appendSeparator(String chemin)
	{
		// Unlike completePath, this does not normalize the input, so "a\b" becomes "a\b/".
		return chemin.endsWith("/") ? chemin : chemin + "/";
	}

	/** Chemin terminé par un séparateur. */
	public static String completePath(String chemin)
	{
		// Normalizing first converts '\' and removes trailing separators, so "a\b\" and "a/b" both
		// give "a/b/", and "/" stays "/".
		chemin = normalizePath(chemin);
		return chemin.endsWith("/") ? chemin : chemin + "/";
	}

	/** Un fichier relatif l'est au répertoire des données de l'application. */
	public static File resolveFile(File fichier)
	{
		return fichier.isAbsolute() ? fichier : new File(AppContext.getInstance().getDataDirectory(), fichier.getPath());
	}

	/**
	 * Crée le fichier vide (et ses répertoires) ; ecraser : vide un fichier existant, sinon il est gardé tel quel.
	 */
	public static File createFile(String chemin, boolean ecraser) throws FileException
	{
		File fichier = resolveFile(getFile(chemin));
		try {
			File parent = fichier.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			if (ecraser) {
				// Deleting first lets createNewFile make a new empty file in place of an existing
				// one.
				fichier.delete();
			}
			fichier.createNewFile();
		}
		catch (IOException e) {
			// The IOException message becomes the error message, and the resolved path becomes its
			// detail.
			throw new FileException(e.getMessage(), fichier.getPath());
		}
		return fichier;
	}

	/** Chemin du répertoire parent (sans séparateur final), "" s'il n'y en a pas. */
	public static String getParentPath(String chemin)
	{
		// getFile normalizes first, so "a/b/" gives "a", and a bare name such as "x.txt" gives "".
		String parent = getFile(chemin).getParent();
		return parent != null ? parent : "";
	}

	/** Crée un fichier temporaire (dans le cache de l'application si aucun répertoire n'est donné). */
	public static File createTempFile(String prefixe, String suffixe, File repertoire) throws IOException
	{
		// File.createTempFile demande un préfixe d'au moins 3 caractères
		return File.createTempFile(prefixe + "tmp", suffixe, repertoire != null ? repertoire : AppContext.getInstance().getCacheDir());
	}

	/** Contenu d'un fichier. */
	public static byte[] readBytes(String chemin, ReadOptions options) throws FileException
	{
		try {
			// Reads the whole file into one array; any IOException becomes a FileException with
			// the path in its message and the cause's message as detail.
			return java.nio.file.Files.readAllBytes(getFile(chemin).toPath());
		}
		catch (IOException e) {
			throw new FileException("Lecture impossible du fichier " + chemin, e.getMessage());
		}
	}
}
