/*
 * Creates WDWSParametreJNI objects for the Allocateur mechanism, either empty or from a long
 * value.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocateur;

final class WSParametreAllocator implements Allocateur<WDWSParametreJNI>
{

	@Override
  public WDWSParametreJNI allouer()
  {
		return new WDWSParametreJNI();
  }

	@Override
  public WDWSParametreJNI allouer(final long ptr)
  {
		return new WDWSParametreJNI(ptr);
  }

}
