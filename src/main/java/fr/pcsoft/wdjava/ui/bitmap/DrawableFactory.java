package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface DrawableFactory
{
	/**
	 * Crée un Drawable à partir d'un bitmap.<br>
	 *
	 * @param pImage
	 * @return
	 */
	Drawable createDrawable(Bitmap pImage);
}
