package fr.pcsoft.wdjava.core.resource.loader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Fichier à accès aléatoire permettant de lire des nombres au format little-endian
 * 
 *
 */
final class LittleEndianFile extends RandomAccessFile {
	/**
	 * Ouvre le fichier spécifié dans le mode d'accès donné.
	 *
	 * @param file
	 *            le fichier à ouvrir
	 * @param mode
	 *            le mode d'accès
	 * @throws FileNotFoundException
	 *             si le fichier ne peut pas être ouvert
	 */
	public LittleEndianFile(File file, String mode) throws FileNotFoundException {
		super(file, mode);
	}

	/** buffer utilitaire pour la lecture des nombre */
	private byte[] x_buffer = new byte[8];

	/**
	 * Lecture d'un nombre au format long
	 * 
	 * @return le nombre lu
	 * @throws IOException en cas d'erreur d'entrée/sortie
	 */
	public final long readLongLE() throws IOException {
		readFully(x_buffer, 0, 8);
		return ((long) x_buffer[7] << 56) | ((long) (x_buffer[6] & 0xff) << 48) | ((long) (x_buffer[5] & 0xff) << 40) | ((long) (x_buffer[4] & 0xff) << 32) | ((long) (x_buffer[3] & 0xff) << 24) | ((long) (x_buffer[2] & 0xff) << 16)
				| ((long) (x_buffer[1] & 0xff) << 8) | (x_buffer[0] & 0xff);
	}

	/**
	 * Lecture d' un nombre au format int
	 * 
	 * @return le nombre lu
	 * @throws IOException en cas d'erreur d'entrée/sortie
	 */
	public final int readIntLE() throws IOException {
		super.readFully(x_buffer, 0, 4);
		return ((x_buffer[3]) << 24) | ((x_buffer[2] & 0xff) << 16) | ((x_buffer[1] & 0xff) << 8) | (x_buffer[0] & 0xff);
	}
}
