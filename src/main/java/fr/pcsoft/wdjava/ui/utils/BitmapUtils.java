/*
 * Image helpers built on Bitmap.createBitmap with a Matrix. Each transform builds its matrix and
 * hands it to one shared helper that filters the pixels and returns a new bitmap. The class also
 * scales bitmaps, makes mutable copies and looks up MIME types.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.file.FileUtils;

/**
 * Transformations de bitmaps (miroirs, rotations, échelle), chacune rendant un nouveau bitmap.
 */
public final class BitmapUtils
{
	private BitmapUtils()
	{
	}

	private static Bitmap transformer(Bitmap source, Matrix matrice)
	{
		// Filtering is on (last argument true), and createBitmap sizes the result to the
		// transformed bounds, so a rotation by an angle that is not a right angle gives a larger
		// bitmap.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrice, true);
	}

	public static Bitmap flipHorizontal(Bitmap source)
	{
		Matrix matrice = new Matrix();
		matrice.setScale(-1, 1);
		return transformer(source, matrice);
	}

	public static Bitmap flipVertical(Bitmap source)
	{
		Matrix matrice = new Matrix();
		matrice.setScale(1, -1);
		return transformer(source, matrice);
	}

	/** Miroir (1 horizontal, 2 vertical) puis rotation de l'angle donné en degrés (sens horaire). */
	public static Bitmap flipAndRotate(Bitmap source, int miroir, double angle)
	{
		Matrix matrice = new Matrix();
		// Any miroir value other than 2, including 0, mirrors horizontally: 2 gives scale (1, -1),
		// while 1 or 0 gives (-1, 1).
		matrice.setScale(miroir == 2 ? 1 : -1, miroir == 2 ? -1 : 1);
		matrice.postRotate((float) angle);
		return transformer(source, matrice);
	}

	/**
	 * Rotation de l'angle donné en degrés (sens horaire) autour du point (centreX, centreY) ; le bitmap rendu
	 * contient toute l'image tournée. options : réservé, 0.
	 */
	public static Bitmap rotate(Bitmap source, double angle, int centreX, int centreY, int options)
	{
		Matrix matrice = new Matrix();
		matrice.setRotate((float) angle, centreX, centreY);
		return transformer(source, matrice);
	}

	public static Bitmap applyRotation(Bitmap source, int angle)
	{
		// Rotates about the origin, and createBitmap still moves the result so that the whole
		// rotated image is kept.
		return rotate(source, angle, 0, 0, 0);
	}

	/** Bitmap agrandi du facteur donné. */
	public static Bitmap scaleBitmap(Bitmap source, int facteur)
	{
		// Width and height are multiplied by the whole-number factor; e.g. 40×30 with factor 3
		// gives 120×90.
		return Bitmap.createScaledBitmap(source, source.getWidth() * facteur, source.getHeight() * facteur, true);
	}

	/** Copie modifiable du bitmap. */
	public static Bitmap toMutable(Bitmap source)
	{
		// Keeps the source config and falls back to ARGB_8888 when getConfig returns null.
		return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
	}

	/** Type MIME d'une image : lu dans le fichier (mode 1), sinon déduit de l'extension. */
	public static String getImageType(String chemin, int mode)
	{
		if (mode == 1)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decode: no pixels are loaded, but outMimeType is filled in, or left null
			// if the file cannot be decoded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(FileUtils.getFile(chemin).getPath(), options);
			return options.outMimeType;
		}
		String extension = FileUtils.extractPart(chemin, 8);
		// substring(1) drops the first character of the extracted part, and an empty extension
		// gives null.
		return extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1).toLowerCase());
	}
}
