/*
 * An LRU cache for bitmaps that weighs each entry by its pixel memory rather than counting
 * entries.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.LruCache;

class BitmapSizeCache extends LruCache<String,Bitmap>
{
	final BitmapCache owner;

	BitmapSizeCache(final BitmapCache own,final int maxSize)
	{
		super(maxSize);
		owner = own;
	}

	@Override
	protected int sizeOf(String key,Bitmap value)
	{
		// Row bytes times height: 100 rows of 400 bytes weigh 40000, and a null bitmap weighs 0.
		return (value != null) ? (value.getRowBytes() * value.getHeight()) : 0;
	}
	
	
}
