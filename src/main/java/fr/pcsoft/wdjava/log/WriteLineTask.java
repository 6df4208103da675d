/*
 * Runnable that passes one text to LogBackend.log; TraceLogger.write posts it when called off the
 * main thread.
 */
package fr.pcsoft.wdjava.log;

final class WriteLineTask implements Runnable
{
   final String text;
   
   WriteLineTask(String text)
   {
      this.text=text;
   }

   @Override
   public void run()
   {
      LogBackend.log(text);
   }
}
