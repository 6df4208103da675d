/*
 * Posted callback that, when run, starts its owner with the owner's own delay.
 */
package fr.pcsoft.wdjava.ui.animation;

class DelayedRunnable
  implements Runnable
{
  final ScheduledAnimation owner;
  
  DelayedRunnable(ScheduledAnimation owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    owner.start(owner.delay);
  }
}
