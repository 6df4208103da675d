/*
 * Creates WDWSSecurityJNI objects for the Allocateur mechanism, either empty or from a long value.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocateur;

final class SecurityAllocator implements Allocateur<WDWSSecurityJNI>
{

	@Override
  public WDWSSecurityJNI allouer()
  {
		return new WDWSSecurityJNI();
  }

	@Override
  public WDWSSecurityJNI allouer(final long ptr)
  {
		return new WDWSSecurityJNI(ptr);
  }

}
