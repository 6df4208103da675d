/*
 * Holds the state of a card-flip effect: the rotation flags, the target view and the replacement
 * drawable, which a FlipTransformAnimation reads on every frame. The object also serves as that
 * animation's linear interpolator. setDrawable supplies the image swapped in at mid-flip and
 * starts the animation on the view.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class FlipAnimator
  extends LinearInterpolator
{
  /**
   * Axis bits tested by FlipTransformAnimation; the constructor sets only the Y axis, and
   * FLAG_INVERT reverses the rotation direction.
   */
  private static final int FLAG_ROTATE_X = 1;
  private static final int FLAG_ROTATE_Y = 2;
  private static final int FLAG_INVERT = 8;
  private static final int FLAG_ROTATE_Z = 4;
  private Animation animation;
  int flags = 0;
  Drawable drawable;
  View view = null;
  
  public void clear()
  {
    drawable = null;
    animation = null;
    view = null;
  }
  
  public final void setDrawable(Drawable dsDrawable)
  {
    drawable = dsDrawable;
    if (view != null) {
      view.startAnimation(animation);
    }
  }
  
  public FlipAnimator(int nDure,  View view)
  {
    this.view = view;
    animation = new FlipTransformAnimation(this);
    // Durations below 10 ms are raised to 10, so 0 gives 10.
    animation.setDuration(Math.max(10, nDure));
    animation.setInterpolator(this);
    flags = FLAG_ROTATE_Y;
  }
  
  protected void onFinish() {}
  
  public void cancel()
  {
    if (animation != null) {
      animation.cancel();
    }
  }
  
  public final void setInverted(boolean bInverted)
  {
    if (bInverted) {
      flags |= FLAG_INVERT;
    } else {
      flags &= ~FLAG_INVERT;
    }
  }
  
  public final void setAnimationListener(Animation.AnimationListener animationListener)
  {
    if (animation != null) {
      animation.setAnimationListener(animationListener);
    }
  }
  
  public final boolean hasDuration()
  {
    return animation.getDuration() > 0L;
  }
  
  public final void setDuration(int nDuration)
  {
    animation.setDuration(nDuration);
  }
}
