/*
 * Calls Service.startForeground/stopForeground, ConstantState.newDrawable(Resources) and
 * MotionEvent.getPointerCount directly, replacing the base class's reflection and single-pointer
 * fallbacks.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Notification;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class EclairCompat extends ApiCompat {

   @Override
   public void stopForeground(Service service, int id) {
      // Any id of 0 or more asks the service to remove its notification. A negative id keeps it
      // shown.
      service.stopForeground(id >= 0);
   }

   @Override
   public void startForeground(Service service, int id, Notification notification) {
      service.startForeground(id, notification);
   }

   @Override
   public Drawable newDrawable(Drawable.ConstantState source, Resources res) {
      return source.newDrawable(res);
   }

   @Override
   public int getPointerCount(MotionEvent event) {
      return event.getPointerCount();
   }
}
