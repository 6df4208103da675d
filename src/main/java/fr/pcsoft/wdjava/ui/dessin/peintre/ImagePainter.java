package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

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
		return image;
	}
}
