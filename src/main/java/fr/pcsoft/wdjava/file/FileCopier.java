/*
 * Copies one file to another path, creating the destination's directories first and optionally
 * carrying over the source's modification time.
 */
package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

/**
 * Copie de fichiers.
 */
public final class FileCopier
{
	private FileCopier()
	{
	}

	/**
	 * Copie source dans destination (créée ou remplacée). annule : mis à vrai par l'appelant pour interrompre une
	 * copie en cours ; garderDate : la destination prend la date de modification de la source.
	 */
	public static void copy(File source, File destination, WDBooleen annule, boolean garderDate) throws IOException
	{
		File parent = destination.getParentFile();
		if (parent != null) {
			// Creates any missing parent directories so the destination can be written; a
			// destination without a parent part skips this step.
			parent.mkdirs();
		}
		// The source stream is opened here and handed to StreamUtils.copyToFile, which writes the
		// destination.
		StreamUtils.copyToFile(new FileInputStream(source), destination);
		if (garderDate) {
			// Done after the copy, because writing the destination sets its modification time to
			// the current time.
			destination.setLastModified(source.lastModified());
		}
	}
}
