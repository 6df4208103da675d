/*
 * Measures the screen through Display and forwards the scroll checks to View. For the portrait
 * case, two Display methods are called by reflection. If either fails, the code falls back to the
 * inherited DisplayMetrics path.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

import java.lang.reflect.Method;

public class IceCreamSandwichCompat extends HoneycombCompat {

   /**
    * With no current activity the result is (0,0).
    */
   @Override
   public Point getScreenSize(boolean forPortrait) {
      final Point sizePoint = new Point();
      final Activity lastActivity = ActivityLauncher.getCurrentActivity();
      if (lastActivity != null) {
         final Display display = lastActivity.getWindowManager().getDefaultDisplay();

         if (forPortrait) {
            // Appel par réflexion
            try {
               // encodedNames here is this class's private array, which hides the base one. Index
               // 1 gives the width and index 0 the height.
               Method m = Display.class.getMethod(encodedNames[1]);
               sizePoint.x = (Integer) m.invoke(display);
               m = Display.class.getMethod(encodedNames[0]);
               sizePoint.y = (Integer) m.invoke(display);
            } catch (Exception e) {
               DebugLog.log(encodedNames[2],e);
               return super.getScreenSize(true);
            }
         } else {
            display.getSize(sizePoint);
         }
      }
      return sizePoint;
   }

   /**
    * Final, so every newer level keeps delegating straight to the View.
    */
   @Override
   public final boolean canScrollVertically(View view , int dir) {
      return view.canScrollVertically(dir);
   }

   @Override
   public final boolean canScrollHorizontally(View view , int dir) {
      return view.canScrollHorizontally(dir);
   }

   /**
    * Decoded once at class initialisation with this class's own keys.
    */
   private static final String[] encodedNames = {
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray(""))
   };

   /**
    * Uses keys 15, 122, 63, 33 and 28 by index modulo 5. For example, index 3 uses 33.
    */
   private static String decodeString(char[] chars) {
      for (int i = 0, length = chars.length; length > i; i++) {
         switch (i % 5) {
            case 0:
               chars[i] ^= 15;
               break;
            case 1:
               chars[i] ^= 122;
               break;
            case 2:
               chars[i] ^= 63;
               break;
            case 3:
               chars[i] ^= 33;
               break;
            default:
               chars[i] ^= 28;
               break;
         }
      }

      return new String(chars).intern();
   }

   /**
    * A one-char string is pre-XORed with 28, the same value as the index-4 key.
    */
   private static char[] toCharArray(String str) {
      char[] chars = str.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 28;
      }
      return chars;
   }
}
