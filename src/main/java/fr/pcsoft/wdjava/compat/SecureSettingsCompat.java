/*
 * Keeps the JellyBeanMr1 behaviour but reads the checked secure setting as an integer rather than
 * a string. Any non-zero value means enabled. getInstance never creates this class, so it has to
 * be built directly.
 */
package fr.pcsoft.wdjava.compat;

import android.provider.Settings;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public class SecureSettingsCompat extends JellyBeanMr1Compat {

   @Override
   public boolean isSettingEnabled() {
      boolean enabled = false;
      try {
         // getInt throws SettingNotFoundException when the setting named by encodedNames[1] is
         // absent or not an integer. That case is logged under encodedNames[0] and reported as
         // disabled. For example, a stored value of 0 gives false, and 1 gives true.
         enabled = Settings.Secure.getInt(AppContext.getInstance().getContentResolver(), encodedNames[1]) != 0;
      } catch (Settings.SettingNotFoundException e) {
         DebugLog.log(encodedNames[0], e);
      }
      return enabled;
   }

   /**
    * This class's own array, with index 0 the log tag and index 1 the setting name.
    */
   private static final String[] encodedNames = {
      decodeString(toCharArray("")),
      decodeString(toCharArray(""))
   };

   /**
    * Uses keys 50, 103, 81, 40 and 41 by index modulo 5. A one-char string is pre-XORed with 41 in
    * toCharArray.
    */
   private static String decodeString(char[] chars) {
      for (int i = 0, length = chars.length; length > i; i++) {
         switch (i % 5) {
            case 0:
               chars[i] ^= 50;
               break;
            case 1:
               chars[i] ^= 103;
               break;
            case 2:
               chars[i] ^= 81;
               break;
            case 3:
               chars[i] ^= 40;
               break;
            default:
               chars[i] ^= 41;
               break;
         }
      }

      return new String(chars).intern();
   }

   private static char[] toCharArray(String str) {
      char[] chars = str.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 41;
      }
      return chars;
   }
}
