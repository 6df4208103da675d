/*
 * Gives the native library directory from the application's ApplicationInfo instead of throwing.
 */
package fr.pcsoft.wdjava.compat;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.ContextException;

public class GingerbreadCompat extends FroyoCompat {

   @Override
   public String getNativeLibraryDir() throws ContextException {
      // An empty path, not an exception, is returned when ApplicationInfo is null.
      String path = "";
      final ApplicationInfo info = AppContext.getInstance().getContext().getApplicationInfo();
      if (info != null) {
         path = info.nativeLibraryDir;
      }
      return path;
   }
}
