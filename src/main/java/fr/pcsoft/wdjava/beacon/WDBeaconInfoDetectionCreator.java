/*
 * Allocator that returns a new WDBeaconInfoDetection on each call.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class WDBeaconInfoDetectionCreator implements Allocator<WDBeaconInfoDetection>
{
   @Override
   public WDBeaconInfoDetection allocate()
   {
      return new WDBeaconInfoDetection();
   }
}
