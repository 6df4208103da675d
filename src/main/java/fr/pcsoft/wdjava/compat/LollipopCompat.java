/*
 * Sets the status bar colour through the window, and removes the decor view's elevation and
 * outline clipping.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LollipopCompat extends JellyBeanMr1Compat {

   @Override
   public void setStatusBarColor(Window window, int color) {
      // -2 is a sentinel that clears the system-bar background flag instead of setting a colour.
      // Any other int, including 0, sets the flag, which the window needs before it will draw the
      // status bar colour.
      if (color == -2) {
         window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      } else {
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(color);
      }
   }

   @Override
   public void clearElevation(Activity activity) {
      final Window window = activity.getWindow();
      // A missing window or decor view leaves the activity untouched.
      final View rootView = window != null ? window.getDecorView() : null;
      if (rootView != null) {
         // Zeroing the elevation and Z removes the shadow. Disabling outline clipping stops the
         // view being clipped to its outline.
         rootView.setElevation(0F);
         rootView.setZ(0F);
         rootView.setClipToOutline(false);
      }
   }


}
