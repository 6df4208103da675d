/*
 * Small queries on a File: whether it is a directory, and its MIME type guessed by URLConnection
 * from the name's extension.
 */
package fr.pcsoft.wdjava.file;

import java.io.File;
import java.net.URLConnection;

/**
 * Nature d'un fichier : répertoire, type MIME.
 */
public final class FileTypeUtils
{
	private FileTypeUtils()
	{
	}

	public static boolean isDirectory(File fichier)
	{
		return fichier.isDirectory();
	}

	/** Type MIME d'après l'extension du nom ("image/jpeg"...), "" s'il est inconnu. */
	public static String getMimeType(File fichier)
	{
		// guessContentTypeFromName gives null for unknown extensions, which becomes an empty
		// string so callers need no null test.
		String type = URLConnection.guessContentTypeFromName(fichier.getName());
		return type != null ? type : "";
	}
}
