/*
 * Creates WDWSAddressingJNI objects for the Allocateur mechanism, either empty or from a long
 * value.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocateur;

final class AddressingAllocator implements Allocateur<WDWSAddressingJNI>
{

	@Override
  public WDWSAddressingJNI allouer()
  {
		return new WDWSAddressingJNI();
  }

	@Override
  public WDWSAddressingJNI allouer(final long ptr)
  {
		return new WDWSAddressingJNI(ptr);
  }

}
