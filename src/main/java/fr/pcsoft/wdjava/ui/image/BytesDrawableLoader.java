/*
 * Loads a drawable from an in-memory byte array with the given decode options, with no cache key.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public class BytesDrawableLoader extends DrawableLoader
{
	public BytesDrawableLoader(byte[] data,DecodeOptions opt)
	{
		super();
		this.data = data;
		this.options = opt;
	}

	@Override
	public Drawable call() throws Exception
	{
		return ImageLoader.drawableFromBytes(this.data, this.options);
	}

	@Override
	public String cacheKey()
	{
		// With a null key, DrawableTask.getKey also returns null for tasks built on this loader.
		return null;
	}

	private byte[] data = null;
}
