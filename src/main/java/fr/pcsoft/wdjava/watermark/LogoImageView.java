/*
 * Provides a plain ImageView subclass with only the context constructor, visible only inside the
 * watermark package.
 */
package fr.pcsoft.wdjava.watermark;

import android.content.Context;
import android.widget.ImageView;

/**
 * Vue du logo ajoutée à une fenêtre (LogoWatermark.createLogoView).
 */
class LogoImageView extends ImageView
{
	LogoImageView(Context contexte)
	{
		super(contexte);
	}
}
