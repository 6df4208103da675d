package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class BeaconCallbackOption extends WDBaseException
{
   private int delay=0;
   
   public BeaconCallbackOption(int delay, String text)
   {
      super(text);
      this.delay=delay;
   }
   
   public BeaconCallbackOption(String errorCode, String text)
   {
      super(errorCode,text);
   }
   
   public BeaconCallbackOption(String text)
   {
      super(text);
   }

   @Override
   public int getErrorCode()
   {
      return delay;
   }
}
