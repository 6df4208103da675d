/*
 * Forwards layout transitions, view layer types, bitmap mutability, outside-touch finishing and
 * AsyncTask execution to the View, Activity, BitmapFactory and AsyncTask APIs. Layer types are
 * passed as the int constants defined here.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.erreur.ContextException;

public class HoneycombCompat extends GingerbreadCompat {

   /**
    * These values equal View.LAYER_TYPE_NONE, LAYER_TYPE_SOFTWARE and LAYER_TYPE_HARDWARE, so they
    * can be passed straight to setLayerType.
    */
   public static final int LAYER_NONE = 0;
   public static final int LAYER_SOFTWARE = 1;
   public static final int LAYER_HARDWARE = 2;


   @Override
   public void enableLayoutTransition(ViewGroup view) {
      // An existing transition is kept, so calling this twice does not drop its configuration.
      if (view.getLayoutTransition() == null) {
         view.setLayoutTransition(new LayoutTransition());
      }
   }

   @Override
   public void disableLayoutTransition(ViewGroup view) {
      view.setLayoutTransition(null);
   }

   @Override
   public void enableSoftwareLayer(View view) {
      // Skips setLayerType when the view is already software-rendered. enableHardwareLayer, by
      // contrast, always sets the type.
      if (view.getLayerType() != LAYER_SOFTWARE) {
         view.setLayerType(LAYER_SOFTWARE, null);
      }
   }

   @Override
   public <T> void execute(AsyncTask task, T... params) {
      // Using the shared thread pool lets tasks run in parallel rather than one after another, as
      // plain execute does on these levels.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
   }

   @Override
   public void setFinishOnTouchOutside(Activity activity, boolean finish) {
      activity.setFinishOnTouchOutside(finish);
   }

   @Override
   public void enableHardwareLayer(View view) {
      view.setLayerType(LAYER_HARDWARE, null);
   }

   @Override
   public void setLayerType(View view, int layerType, Paint paint) throws ContextException {
      view.setLayerType(layerType,paint);
   }

   @Override
   public int getLayerType(View view) throws ContextException {
      return view.getLayerType();
   }

   @Override
   public void setInMutable(BitmapFactory.Options bmpOptions, boolean enabled) throws ContextException {
      bmpOptions.inMutable = enabled;
   }
}
