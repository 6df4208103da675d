/*
 * Forwards LayoutTransition type toggling to the framework, and reads the seek bar thumb through
 * the public getter instead of reflective field access.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

public class JellyBeanCompat extends IceCreamSandwichCompat {

   @Override
   public void disableTransitionType(LayoutTransition transition, int transitionType) {
      transition.disableTransitionType(transitionType);
   }

   @Override
   public void enableTransitionType(LayoutTransition transition, int transitionType) {
      transition.enableTransitionType(transitionType);
   }

   @Override
   public Drawable getSeekBarThumb(SeekBar seekBar) {
      return seekBar.getThumb();
   }
}
