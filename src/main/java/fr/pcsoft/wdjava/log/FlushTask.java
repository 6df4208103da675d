/*
 * Runnable that calls LogBackend.flush, posted by TraceLogger.close when it is called off the main
 * thread.
 */
package fr.pcsoft.wdjava.log;

final class FlushTask implements Runnable
{
   FlushTask()
   {
   }

   @Override
   public void run()
   {
      LogBackend.flush();
   }
}
