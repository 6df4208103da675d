/*
 * closeQuietly accepts null and drops IOException from close. copyToFile streams into a file
 * through a 4 KB buffer and closes both streams whatever happens. openStream reads the first three
 * bytes to detect a UTF-8 or UTF-16 byte order mark, then rewinds and skips only the mark.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.file.Encoding;
import fr.pcsoft.wdjava.file.FileException;

/**
 * Utilitaires de flux.
 */
public final class StreamUtils
{
	private StreamUtils()
	{
	}

	public static void closeQuietly(Closeable flux)
	{
		if (flux != null) {
			try {
				flux.close();
			}
			catch (IOException e) {
				// Fermeture sans erreur
			}
		}
	}

	/** Copie le flux (jusqu'à sa fin) dans le fichier, puis ferme le flux. */
	public static void copyToFile(InputStream entree, File fichier) throws IOException
	{
		OutputStream sortie = new FileOutputStream(fichier);
		try {
			byte[] buffer = new byte[4096];
			int lus;
			while ((lus = entree.read(buffer)) > 0) {
				sortie.write(buffer, 0, lus);
			}
		}
		finally {
			// Both streams are closed even when read or write throws; any close error is dropped
			// while the copy error propagates.
			closeQuietly(sortie);
			closeQuietly(entree);
		}
	}

	/**
	 * Ouvre un fichier texte. Une marque d'ordre des octets (BOM) en tête donne l'encodage (rendu dans
	 * encodage, sinon null) et est sautée.
	 */
	public static InputStream openStream(File fichier, ValueHolder<Encoding> encodage) throws FileException
	{
		try {
			InputStream flux = new BufferedInputStream(new FileInputStream(fichier));
			// The mark limit of 3 covers the three bytes read next, so reset returns to the start
			// of the file.
			flux.mark(3);
			// In a file shorter than three bytes, read returns -1 for the missing bytes, which
			// matches no mark.
			int b0 = flux.read(), b1 = flux.read(), b2 = flux.read();
			Encoding trouve = null;
			int tailleBOM = 0;
			// UTF-8 is tested first. The UTF-16 marks need only two bytes, and the third byte read
			// after them is rewound with the rest.
			if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
				trouve = Encoding.UTF_8;
				tailleBOM = 3;
			}
			else if (b0 == 0xFF && b1 == 0xFE) {
				trouve = Encoding.UTF_16LE;
				tailleBOM = 2;
			}
			else if (b0 == 0xFE && b1 == 0xFF) {
				trouve = Encoding.UTF_16BE;
				tailleBOM = 2;
			}
			// reset followed by skip drops exactly the mark: 3 bytes for UTF-8, 2 for UTF-16, none
			// otherwise.
			flux.reset();
			flux.skip(tailleBOM);
			// Always set, to null when no mark is found.
			encodage.set(trouve);
			return flux;
		}
		catch (IOException e) {
			// I/O failures, including a missing file, become a FileException with the same
			// message.
			throw new FileException(e.getMessage());
		}
	}
}
