/*
 * Frame-driven animator on the handler from ThreadUtils. start records the start time and posts
 * itself after the delay. Each run computes progress from elapsed time over duration, passes it to
 * onStep and reposts itself every 16 ms until onStep returns false or progress reaches 1, then
 * resets. A positive start time is what marks it as running.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

public abstract class TimedAnimator
  extends LinearInterpolator
  implements Runnable
{
  private long startTime = 0;
  private int duration = 0;
  private int delay = 0;
  
  private Handler handler = ThreadUtils.getHandler();
  
  public TimedAnimator()
  {
    this(AnimationSettings.DEFAULT_DURATION);
  }
  
  public TimedAnimator(int nDuration)
  {
    setDuration(nDuration);
  }
  
  protected void reset()
  {
    startTime = 0;
    delay = 0;
  }
  
  public final boolean isRunning()
  {
    return startTime > 0;
  }
  
  public final void setDuration(int nDuration)
  {
    // A running animation is stopped first, so a new duration never applies mid-run.
    if (isRunning()) {
      stop();
    }
    duration = SimpleAnimationSettings.clampDuration(nDuration);
  }
  
  public final void start(int nDelay)
  {
    delay = nDelay;
    // While running, start only records the delay.
    if (isRunning()) {
      return;
    }
    
    onStart();
    startTime = SystemClock.uptimeMillis();
    handler.postDelayed(this, this.delay);
  }
  
  public final void stop()
  {
    if (!isRunning()) {
      return;
    }
    handler.removeCallbacks(this);
    reset();
  }
  
  public final void setDelay(int nDelay)
  {
    delay = nDelay;
  }

  public final boolean hasDuration()
  {
    return duration > 0;
  }
  
  public void release()
  {
    stop();
    this.handler = null;
  }
  
  protected abstract boolean onStep(float pProgress);
  
  protected void onStart() {
  }
  
  @Override
  public void run()
  {
    
    // After a delay, elapsed time restarts one frame back, so with delay 500 and duration 300 the
    // first step gets about 16/300 ≈ 0.053.
    if (delay > 0) {
      startTime = (SystemClock.uptimeMillis() - AnimationSettings.FRAME_DELAY);
      delay = 0;
    }
    float fProgress = getInterpolation((SystemClock.uptimeMillis() - startTime) / (float)duration);
    // La dernière étape (1.0) est livrée elle aussi
    boolean bAnimate = onStep(Math.min(fProgress, 1.0F)) && fProgress < 1.0F;
    
    if (bAnimate){
      handler.postDelayed(this, AnimationSettings.FRAME_DELAY);
    }
    else{
      reset();
    }
  }
  
  public final int getDuration()
  {
    return duration;
  }
}
