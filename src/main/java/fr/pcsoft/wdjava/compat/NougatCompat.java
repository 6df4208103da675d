/*
 * Asks the activity, by reflection, whether its window is translucent, and defaults to false.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;

import java.lang.reflect.Method;

public class NougatCompat extends LollipopCompat {

   @Override
   public boolean isWindowTranslucent(Activity activity) {
      boolean result = false;
      try {
         // getMethod finds only public methods, including inherited ones. It looks up a no-arg
         // method named by this class's encodedName.
         final Method method = activity.getClass().getMethod(encodedName);
         // Any failure leaves result false, including a missing method, a non-Boolean return or a
         // null that cannot be unboxed.
         result = (boolean) method.invoke(activity);
      } catch (Exception e) {
         // Ignorer l'exception.
      }
      return result;
   }

   /**
    * Decoded once, with keys 106, 19, 39, 34 and 52 applied by index modulo 5. A one-char string
    * is pre-XORed with 52.
    */
   private static final String encodedName = decodeString(toCharArray(""));

   private static String decodeString(char[] chars) {
      for (int i = 0, length = chars.length; length > i; i++) {
         switch (i % 5) {
            case 0:
               chars[i] ^= 106;
               break;
            case 1:
               chars[i] ^= 19;
               break;
            case 2:
               chars[i] ^= 39;
               break;
            case 3:
               chars[i] ^= 34;
               break;
            default:
               chars[i] ^= 52;
               break;
         }
      }

      return new String(chars).intern();
   }

   private static char[] toCharArray(String str) {
      char[] chars = str.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 52;
      }
      return chars;
   }
}
