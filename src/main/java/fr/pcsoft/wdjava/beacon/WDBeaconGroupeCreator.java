package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.InstanceCreator;

final class WDBeaconGroupeCreator implements InstanceCreator<WDBeaconGroupe>
{
   @Override
   public WDBeaconGroupe create()
   {
      return new WDBeaconGroupe();
   }
}
