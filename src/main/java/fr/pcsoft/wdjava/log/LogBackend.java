package fr.pcsoft.wdjava.log;

import fr.pcsoft.wdjava.core.utils.DebugOutput;

public class LogBackend
{
   static void log(String text)
   {
      DebugOutput.print(text);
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
