/*
 * Creates WDWSReponseJNI objects for the Allocateur mechanism, either empty or from a long value.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.Allocateur;

final class ReponseAllocator implements Allocateur<WDWSReponseJNI>
{

	@Override
  public WDWSReponseJNI allouer(final long ptr)
  {
		return new WDWSReponseJNI(ptr);
  }

	@Override
  public WDWSReponseJNI allouer()
  {
		return new WDWSReponseJNI();
  }

}
