/*
 * Wraps each bitmap in a ScaledBitmapDrawable built with the tile size given at construction.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class TiledDrawableFactory implements DrawableFactory {
	private long tileSize;
	
	public TiledDrawableFactory(final long tileSize) {
		super();
		this.tileSize = 0L;
		this.tileSize = tileSize;
	}
	
	@Override
	public Drawable createDrawable(final Bitmap bitmap) {
		return new ScaledBitmapDrawable(bitmap, this.tileSize);
	}
}
