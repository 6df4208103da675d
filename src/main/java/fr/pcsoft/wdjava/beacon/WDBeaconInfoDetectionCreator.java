package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.InstanceCreator;

final class WDBeaconInfoDetectionCreator implements InstanceCreator<WDBeaconInfoDetection>
{
   @Override
   public WDBeaconInfoDetection create()
   {
      return new WDBeaconInfoDetection();
   }
}
