/*
 * Reads up to the first twelve bytes of a stream and compares them with the leading signatures of
 * JPEG, PNG, GIF, BMP and WebP images. It returns the extension of the first format that matches,
 * or an empty string when none does. Reading moves the stream forward, so a caller that still
 * needs the data must mark the stream before the call and reset it afterwards.
 */
package fr.pcsoft.wdjava.ui.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Format d'un média reconnu à ses premiers octets.
 */
public final class MediaFormatUtils
{
	private MediaFormatUtils()
	{
	}

	/**
	 * Extension (sans point) du format d'image dont le flux commence : "jpg", "png", "gif", "bmp" ou "webp" ;
	 * "" si le format n'est pas reconnu. Le flux est lu : l'appelant le remet à sa marque.
	 */
	public static String getExtension(InputStream flux, int type) throws IOException
	{
		// Twelve bytes is the longest header tested, because WebP is recognised by bytes 8 to 11
		// that follow the RIFF tag.
		byte[] tete = new byte[12];
		int lus = 0, n;
		// A single read may return fewer bytes than asked for, so the loop keeps reading until the
		// buffer is full or the stream ends. lus then counts the bytes really read, and each test
		// below checks it first so that a short stream cannot match on bytes that were never
		// filled.
		while (lus < tete.length && (n = flux.read(tete, lus, tete.length - lus)) > 0) {
			lus += n;
		}
		// Each byte is masked with 0xFF because Java bytes are signed, and signature values above
		// 0x7F would otherwise never compare equal.
		if (lus >= 3 && (tete[0] & 0xFF) == 0xFF && (tete[1] & 0xFF) == 0xD8 && (tete[2] & 0xFF) == 0xFF) {
			return "jpg";
		}
		if (lus >= 8 && (tete[0] & 0xFF) == 0x89 && tete[1] == 'P' && tete[2] == 'N' && tete[3] == 'G') {
			return "png";
		}
		if (lus >= 6 && tete[0] == 'G' && tete[1] == 'I' && tete[2] == 'F' && tete[3] == '8') {
			return "gif";
		}
		if (lus >= 2 && tete[0] == 'B' && tete[1] == 'M') {
			return "bmp";
		}
		if (lus >= 12 && tete[0] == 'R' && tete[1] == 'I' && tete[2] == 'F' && tete[3] == 'F' && tete[8] == 'W' && tete[9] == 'E' && tete[10] == 'B' && tete[11] == 'P') {
			return "webp";
		}
		return "";
	}
}
