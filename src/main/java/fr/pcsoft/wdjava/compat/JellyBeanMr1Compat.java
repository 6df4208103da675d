/*
 * For the portrait case, measures the full physical display with getRealSize. The WindowManager
 * comes from the current activity, or from the application context when none is current. The other
 * case is left to IceCreamSandwichCompat.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.WindowManager;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

public class JellyBeanMr1Compat extends JellyBeanCompat {

   @Override
   public Point getScreenSize(boolean forPortrait) {
      if (forPortrait) {
         // getRealSize gives the whole display without subtracting system decorations, unlike
         // display.getSize in the parent class.
         final Point sizePoint = new Point();
         final Activity lastActivity = ActivityLauncher.getCurrentActivity();
         WindowManager wm = null;

         if (lastActivity != null) {
            wm = lastActivity.getWindowManager();
         } else {
            // The system service name comes from this class's own encodedName. This lets the size
            // be measured before any activity exists.
            wm = (WindowManager)AppContext.getInstance().getContext().getSystemService(encodedName);
         }
         if (wm != null) {
            wm.getDefaultDisplay().getRealSize(sizePoint);

         }
         // Stays (0,0) when no WindowManager could be obtained.
         return sizePoint;
      } else {
         return super.getScreenSize(forPortrait);
      }
   }

   /**
    * Decoded once, with keys 49, 67, 99, 21 and 105 applied by index modulo 5. A one-char string
    * is pre-XORed with 105.
    */
   private static final String encodedName = decodeString(toCharArray(""));

   private static String decodeString(char[] chars) {
      for (int i = 0, length = chars.length; length > i; i++) {
         switch (i % 5) {
            case 0:
               chars[i] ^= 49;
               break;
            case 1:
               chars[i] ^= 67;
               break;
            case 2:
               chars[i] ^= 99;
               break;
            case 3:
               chars[i] ^= 21;
               break;
            default:
               chars[i] ^= 105;
               break;
         }
      }

      return new String(chars).intern();
   }

   private static char[] toCharArray(String str) {
      char[] chars = str.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 105;
      }
      return chars;
   }
}
