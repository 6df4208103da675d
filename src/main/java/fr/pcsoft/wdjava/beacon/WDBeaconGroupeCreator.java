/*
 * Allocator that returns a new empty WDBeaconGroupe on each call.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDBeaconGroupeCreator implements Allocator<WDBeaconGroupe>
{
   @Override
   public WDBeaconGroupe allocate()
   {
      return new WDBeaconGroupe();
   }
}
