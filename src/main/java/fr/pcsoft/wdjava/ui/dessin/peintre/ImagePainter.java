/*
 * Wraps a Bitmap for drawing and saves it to a file, choosing the compression from a format name
 * and clamping quality to 0–100.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import fr.pcsoft.wdjava.ui.UIException;

/**
 * Peintre d'une image en mémoire : il tient le bitmap sur lequel on dessine.
 */
public class ImagePainter
{
	private final Bitmap image;

	public ImagePainter(Bitmap image)
	{
		this.image = image;
	}

	/** Le bitmap de l'image. */
	public Object getImage()
	{
		// Returned as Object, so callers cast it to Bitmap.
		return image;
	}

	/**
	 * Enregistre l'image dans le fichier chemin au format donné par son extension ("png" ou "webp", sinon JPEG) ;
	 * qualite : de 0 à 100 (hors de ces bornes, 100).
	 */
	public void save(String chemin, int options, int qualite, String format) throws UIException
	{
		// The match ignores case: "PNG" gives PNG, "WebP" gives WEBP, and anything else, including
		// "jpg" or "", gives JPEG.
		Bitmap.CompressFormat compression = format.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG
			: format.equalsIgnoreCase("webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
		// try-with-resources closes the stream even when compression fails or throws.
		try (FileOutputStream sortie = new FileOutputStream(chemin))
		{
			// Quality 150 or -1 becomes 100, and 75 stays 75. Bitmap.compress returns false when
			// it could not write the image, and that becomes a UIException naming the path.
			if (!image.compress(compression, qualite < 0 || qualite > 100 ? 100 : qualite, sortie))
				throw new UIException("Image non enregistrée : " + chemin);
		}
		catch (IOException e)
		{
			// Only the message of the I/O failure, such as a path that cannot be opened, is kept
			// in the UIException.
			throw new UIException(e.getMessage());
		}
	}
}
