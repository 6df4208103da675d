/*
 * Read-only contract exposing an animation's progress and whether it is running.
 */
package fr.pcsoft.wdjava.ui.animation;

public interface Animatable 
{
  int getProgress();
  
  boolean isRunning();
}
