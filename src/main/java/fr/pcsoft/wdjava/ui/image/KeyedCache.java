package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.cache.Cache;

public abstract class KeyedCache<T>
{
	public KeyedCache()
	{
		super();
		// We attach automatically this cache to a listener that allow us to clear the cache when not needed on
		// the device
		AppContext.getInstance().addMemoryListener( new CacheClearer(this) );
	}
	
	//region Public Methods
	/**
	 * Stores an element in the cache under a key built from its name and size.
	 */
	public void put(final String k, final T e,final int w,final int h)
	{
		if( e == null )
		{
			return;
		}
		// We create the key of the element
		final String key = buildKey(k, w, h);
		// If the cache was not previously created we do it now
		if( cache == null )
		{
			cache = createCache();
		}
		// Then we simply put the object into the cache
		cache.put(key, e);
	}

	public void remove(String k,int w, int h)
	{
		if( cache != null )
		{
			cache.remove( buildKey(k, w, h) );
		}
	}

	/**
	 * Returns the cached element for the given name and size, or null.
	 */
	public T get(final String k,final int w,final int h)
	{
		// First step we normalize the key
		final String key = k.toLowerCase();
		/*
		 * Then in case it was never created, we create the local cache
		 */
		if( cache == null )
		{
			cache = createCache();
		}
		else
		{
			// We generate the key of the current element to look for
			final String sKey = buildKey(key, w, h);
			// We try to get this from cache
			return cache.get2(sKey);
		}
		// Nothing was loaded
		return null;
	}
	//endregion
	
	//region Protected Methods
	protected abstract Cache<String,T> createCache();
	//endregion
	
	//region Private Methods
	/**
	 * Small facility that compute dynamically a lite version of the key for the current object
	 * according to its size
	 */
	private final String buildKey(String base,int w,int h)
	{
		return new StringBuilder(base.length()+4).append(base.toLowerCase())
				.append('|')
				.append(w)
				.append('|')
				.append(h)
				.toString();
	}
	//endregion
	
	//region Private Fields
	Cache<String,T> cache = null;
	//endregion
}
