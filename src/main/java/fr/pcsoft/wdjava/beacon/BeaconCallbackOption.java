/*
 * Beacon error carrying an optional integer code, which getErrorCode reports in place of the
 * inherited one.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class BeaconCallbackOption extends WDBaseException
{
   private int code=0;
   
   public BeaconCallbackOption(int code, String text)
   {
      super(text);
      this.code=code;
   }
   
   public BeaconCallbackOption(String errorCode, String text)
   {
      super(errorCode,text);
   }
   
   public BeaconCallbackOption(String text)
   {
      super(text);
   }

   /**
    * Only the (int, String) constructor stores a code, so the other two constructors report 0.
    */
   @Override
   public int getErrorCode()
   {
      return code;
   }
}
