package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface DrawableFactory
{
	/**
	 * Crée un Drawable à partir d'un bitmap.<br>
	 *
	 * @param bitmap
	 * @return
	 */
	Drawable createDrawable(Bitmap bitmap);
}
