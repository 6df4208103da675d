/*
 * Log sink for TraceLogger. log forwards the text to DebugLog, start, stop and flush do nothing,
 * and isBusy always returns false.
 */
package fr.pcsoft.wdjava.log;

import fr.pcsoft.wdjava.core.debug.DebugLog;

public class LogBackend
{
   static void log(String text)
   {
      DebugLog.log(text);
   }
   
   static void start()
   {
   }
   
   static void stop()
   {
      
   }
   
   static boolean isBusy()
   {
	   return false;
   }
   
   static void flush()
   {
	   
   }
}
