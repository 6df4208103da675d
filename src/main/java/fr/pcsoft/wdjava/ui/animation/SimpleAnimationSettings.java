/*
 * Fixed animation settings: a duration of 0 becomes the 300 ms default, then the value is clamped
 * to 20–5000 ms; reset does nothing.
 */
package fr.pcsoft.wdjava.ui.animation;

public class SimpleAnimationSettings
  implements AnimationSettings
{
  private int duration = AnimationSettings.DEFAULT_DURATION;
  private int repeatMode = AnimationSettings.MODE_NONE;
  
  public SimpleAnimationSettings(int nRepeatMode, int nDuration)
  {
    duration = clampDuration(nDuration == 0 ? AnimationSettings.DEFAULT_DURATION : nDuration);
    
    repeatMode = nRepeatMode;
  }
  
  @Override
  public int getRepeatMode()
  {
    return repeatMode;
  }
  
  @Override
  public int getDuration()
  {
    return duration;
  }
  
  @Override
  public void reset() {}
  
  /**
   * 0 is returned as is, meaning no duration; otherwise -5 gives 20 and 8000 gives 5000.
   */
  public final static int clampDuration(int nDuration)
  {
    if (nDuration == 0) {
      return nDuration;
    }
    if (nDuration < AnimationSettings.MIN_DURATION) {
      return AnimationSettings.MIN_DURATION;
    }
    if (nDuration > AnimationSettings.MAX_DURATION) {
      return AnimationSettings.MAX_DURATION;
    }
    return nDuration;
  }
}
