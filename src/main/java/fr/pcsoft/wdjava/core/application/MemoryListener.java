/*
 * onLowMemory does nothing by default; subclasses override it to react.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Écouteur prévenu par AppContext quand le système manque de mémoire (caches à vider).
 */
public class MemoryListener
{
	public void onLowMemory()
	{
	}
}
