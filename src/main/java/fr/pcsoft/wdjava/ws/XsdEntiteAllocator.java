/*
 * Creates WDXSDEntiteJNI objects for the Allocateur mechanism, either with no arguments or from a
 * long value.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocateur;

/**
 * L'allocateur des WXSDEntités
 * <br>
 */
final class XsdEntiteAllocator implements Allocateur<WDXSDEntiteJNI>
{

	@Override
  public WDXSDEntiteJNI allouer()
  {
		return new WDXSDEntiteJNI();
  }

	@Override
  public WDXSDEntiteJNI allouer(final long ptr)
  {
		return new WDXSDEntiteJNI(ptr);
  }

}
