/*
 * Application listener that resets TraceLogger to its default state whenever the application event
 * fires.
 */
package fr.pcsoft.wdjava.log;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class LogLifecycleHook extends ApplicationListener
{
   @Override
   public void onEvent()
   {
      TraceLogger.reset();
   }
}
