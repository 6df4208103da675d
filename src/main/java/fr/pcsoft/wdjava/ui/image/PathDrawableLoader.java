/*
 * Loads a drawable from a path or URL through ImageLoader and uses that same path as its cache
 * key.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public class PathDrawableLoader extends DrawableLoader
{
	public PathDrawableLoader(String url,DecodeOptions opt)
	{
		super();
		this.path = url;
		this.options = opt;
	}

	@Override
	public String cacheKey()
	{
		// DrawableTask.getKey hands this raw path on unchanged.
		return path;
	}

	@Override
	public Drawable call() throws Exception
	{
		return ImageLoader.drawableFromPath(path, options);
	}

	private String path = null;
}
