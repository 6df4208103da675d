/*
 * Empties its owner's cache when the application reports low memory.
 */
package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.core.application.MemoryListener;

class CacheClearer extends MemoryListener
{
	final KeyedCache<?> owner;

	CacheClearer(final KeyedCache<?> own)
	{
		super();
		owner = own;
	}

	@Override
	public void onLowMemory()
	{
		// The owner creates its cache lazily, so it may still be null.
		if( owner.cache != null )
		{
			owner.cache.clear();
		}
	}
}
