/*
 * Keeps decoded bitmaps in a keyed cache bounded by their memory size.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.Cache;

final class BitmapCache extends KeyedCache<Bitmap>
{
	@Override
	protected Cache<String, Bitmap> createCache() {
		// The bound is 10 MiB, weighed through BitmapSizeCache.sizeOf.
		return new BitmapSizeCache(this,10*1024*1024);
	}

}
