/*
 * Wraps Android calls whose availability depends on the running API level. getInstance picks,
 * once, the most specific subclass whose minimum level the device meets, caches it in a static
 * field, and every caller then goes through that instance. The base class holds the behaviour for
 * the oldest levels: no-ops, fixed fallback values, calls made by reflection, or a
 * ContextException carrying the AndroidVersion the real call needs. Each subclass overrides only
 * what its level can call directly and inherits everything else down the chain. Names used for
 * reflection, system services and log tags come from private static arrays built at class
 * initialisation by a per-class XOR routine.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.ContextException;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Classe de base pour le support des appels sécurisés d'API Android.<br>
 * Sécuriser signifie que l'implémentation sera différente en fonction de la version
 * d'android.<br>
 * <br>
 * Ceci permet d'utiliser du code disponible sur certaines versions d'android mais pas toutes, afin de ne pas provoquer
 * de crash,
 * puisque si étape de vérification de version sur certaines versions les méthodes ne seront pas appelées.
 */
public class ApiCompat {

   /**
    * Filled lazily by getInstance and kept for the life of the process, so the subclass is chosen
    * once.
    */
   private static ApiCompat instance = null;

   /**
    * Protected so that other code obtains the shared object through getInstance, while subclasses
    * can still chain to it.
    */
   protected ApiCompat() {
   }

   /**
    * Renvoie l'instance unique d'ApiCompat pour la version d'android courante.
    *
    * @return l'instance unique d'APiCompat pour la classe
    */
   public static final ApiCompat getInstance() {
      // Levels are tested from newest to oldest and the first match wins. For example, a level at
      // or above LOLLIPOP but below NOUGAT yields LollipopCompat, which inherits the JellyBeanMr1
      // screen-size code and the Honeycomb layer code.
      if (instance == null) {
         final int numVer = VersionUtils.getSdkVersion();
         if (numVer >= AndroidVersion.NOUGAT.getNumero()) {
            instance = new NougatCompat();
         } else if (numVer >= AndroidVersion.LOLLIPOP.getNumero()) {
            instance = new LollipopCompat();
         } else if (numVer >= AndroidVersion.JELLY_BEAN_MR1.getNumero()) {
            instance = new JellyBeanMr1Compat();
         } else if (numVer >= AndroidVersion.JELLY_BEAN.getNumero()) {
            instance = new JellyBeanCompat();
         } else if (numVer >= AndroidVersion.ICE_CREAM_SANDWICH.getNumero()) {
            instance = new IceCreamSandwichCompat();
         } else if (numVer >= AndroidVersion.HONEYCOMB.getNumero()) {
            instance = new HoneycombCompat();
         } else if (numVer >= AndroidVersion.GINGERBREAD.getNumero()) {
            instance = new GingerbreadCompat();
         } else if (numVer >= AndroidVersion.FROYO.getNumero()) {
            instance = new FroyoCompat();
         } else if (numVer >= AndroidVersion.ECLAIR.getNumero()) {
            instance = new EclairCompat();
         } else {
            // Below ECLAIR, the base class itself serves every call with its fallbacks.
            instance = new ApiCompat();
         }
      }
      return instance;
   }

   /**
    * Runs the task with plain execute. HoneycombCompat replaces this with executeOnExecutor on the
    * shared thread pool.
    */
   public <T> void execute(AsyncTask task, T... params) {
      task.execute(params);
   }

   /**
    * Renvoie la taille de l'écran.
    * <p>Pour versions récentes d'Android, la valeur renvoyée peut être basée sur la dimension physique de la dalle.</p> 
    *
    * @return la taille de l'écran en pixels.
    */
   public Point getScreenSize(boolean forPortrait) {
      // Returns (0,0) when no activity is current. forPortrait is ignored at this level, and both
      // values come from the default display's metrics.
      final Point sizePoint = new Point();
      final Activity lastActivity = ActivityLauncher.getCurrentActivity();
      if (lastActivity != null) {
         final DisplayMetrics dm = new DisplayMetrics();
         lastActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
         sizePoint.x = dm.widthPixels;
         sizePoint.y = dm.heightPixels;
      }
      return sizePoint;
   }

   /**
    * Null tells the caller that no external cache directory can be obtained at this level.
    * FroyoCompat returns getExternalCacheDir instead.
    */
   public File getCacheDir(Context inContext) {
      return null;
   }

   /**
    * Reports one pointer, since multi-touch counts are only read from EclairCompat upward.
    */
   public int getPointerCount(MotionEvent event) {
      return 1;
   }

   /**
    * Throws with GINGERBREAD attached, the level from which GingerbreadCompat reads
    * nativeLibraryDir from ApplicationInfo.
    */
   public String getNativeLibraryDir() throws ContextException {
      throw new ContextException(AndroidVersion.GINGERBREAD);
   }

   /**
    * Chemin du stockage amovible : non géré, l'appelant se replie sur le stockage externe par défaut.
    */
   public String getStoragePath() throws ContextException {
      // Throws unconditionally, with KIT_KAT as the version carried by the exception.
      throw new ContextException(AndroidVersion.KIT_KAT);
   }

   /**
    * The transition, layer and touch-outside methods up to setFinishOnTouchOutside do nothing
    * here. HoneycombCompat and JellyBeanCompat override them with the real View, Activity and
    * LayoutTransition calls.
    */
   public void enableTransitionType(LayoutTransition transition, int transitionType) {
   }

   public void disableTransitionType(LayoutTransition transition, int transitionType) {
   }

   public void enableLayoutTransition(ViewGroup view) {
   }

   public void enableSoftwareLayer(View view) {
   }

   public void enableHardwareLayer(View view) {
   }

   public void disableLayoutTransition(ViewGroup view) {
   }

   public void setFinishOnTouchOutside(Activity activity, boolean finish) {
   }

   /**
    * Builds the drawable without Resources, so res is ignored. EclairCompat passes res through.
    */
   public Drawable newDrawable(Drawable.ConstantState source, Resources res) {
      return source.newDrawable();
   }

   /**
    * Does nothing here. LollipopCompat sets the window flag and the colour.
    */
   public void setStatusBarColor(Window window, int color) {
   }

   /**
    * False makes callers treat the view as unable to scroll. IceCreamSandwichCompat delegates both
    * directions to the View.
    */
   public boolean canScrollVertically(View view, int dir) {
      return false;
   }

   public boolean canScrollHorizontally(View view, int dir) {
      return false;
   }

   /**
    * Calls, by reflection, a public Service method named by encodedNames[3] with true. If that
    * lookup or call fails, the error is logged under encodedNames[5] and no notification is
    * posted. Otherwise the notification is posted with FLAG_NO_CLEAR, so the user cannot dismiss
    * it.
    */
   public void startForeground(Service service, int id, Notification notification) {
      try {
         Service.class.getMethod(encodedNames[3], boolean.class).invoke(service, Boolean.TRUE);
      } catch (Exception e) {
         DebugLog.log(encodedNames[5], e);
         return;
      }
      // The manager is looked up through AppContext by the service name in encodedNames[4]. If it
      // is null, the reflective call has still happened but nothing is shown.
      final NotificationManager manager = (NotificationManager) AppContext.getInstance().getSystemService(encodedNames[4]);
      if (manager != null) {
         // Notification non effaçable
         notification.flags |= Notification.FLAG_NO_CLEAR;
         manager.notify(id, notification);
      }
   }

   /**
    * Mirrors startForeground: the same reflective method is called with false, then the
    * notification with this id is cancelled. A failure in the reflective call returns before
    * cancelling.
    */
   public void stopForeground(Service service, int id) {
      try {
         Service.class.getMethod(encodedNames[3], boolean.class).invoke(service, Boolean.FALSE);
      } catch (Exception e) {
         DebugLog.log(encodedNames[5], e);
         return;
      }
      final NotificationManager manager = (NotificationManager) AppContext.getInstance().getSystemService(encodedNames[4]);
      if (manager != null) {
         manager.cancel(id);
      }
   }

   /**
    * Reports every window as opaque. NougatCompat asks the activity itself.
    */
   public boolean isWindowTranslucent(Activity activity) {
      return false;
   }

   /**
    * Does nothing. LollipopCompat flattens the decor view's elevation.
    */
   public void clearElevation(Activity activity) {
   }

   /**
    * Throws with HONEYCOMB, the first level where HoneycombCompat forwards to View.setLayerType.
    */
   public void setLayerType(View view, int layerType, Paint paint) throws ContextException {
      throw new ContextException(AndroidVersion.HONEYCOMB);
   }

   /**
    * Throws with HONEYCOMB, like setLayerType. HoneycombCompat returns View.getLayerType.
    */
   public int getLayerType(View view) throws ContextException {
      throw new ContextException(AndroidVersion.HONEYCOMB);
   }

   /**
    * Reads the thumb drawable from a private AbsSeekBar field named by encodedNames[7].
    * setAccessible is needed because getDeclaredField returns non-public fields that cannot
    * otherwise be read. Any failure, including a wrong type on the cast, is logged under
    * encodedNames[6] and returns null. JellyBeanCompat uses the public getThumb instead.
    */
   public Drawable getSeekBarThumb(SeekBar seekBar) {
      Drawable drawable = null;
      try {
         Field field = AbsSeekBar.class.getDeclaredField(encodedNames[7]);
         field.setAccessible(true);
         drawable = (Drawable)field.get(seekBar);
      } catch (Exception e) {
         DebugLog.log(encodedNames[6],e);
      }
      return drawable;
   }


   /**
    * Throws with HONEYCOMB. HoneycombCompat sets BitmapFactory.Options.inMutable.
    */
   public void setInMutable(BitmapFactory.Options bmpOptions, boolean enabled) throws ContextException {
      throw new ContextException(AndroidVersion.HONEYCOMB);
   }

   /**
    * Looks up a WebSettings method named by encodedNames[0] that takes a primitive boolean, and
    * passes on autoboxed. A failure is only logged under encodedNames[1], so the setting is left
    * unchanged. FroyoCompat calls setPluginState with the ON/OFF enum.
    */
   public void setPluginState(WebSettings webSettings, boolean on) {
      try {
         final Method method = WebSettings.class.getMethod(encodedNames[0], Boolean.TYPE);
         method.invoke(webSettings, on);
      } catch (Exception e) {
         DebugLog.log(encodedNames[1], e);
      }
   }


   /**
    * True when the secure setting named by encodedNames[2] holds a non-empty string.
    * TextUtils.isEmpty also treats null as empty, so an absent setting gives false.
    * SecureSettingsCompat reads the setting as an integer instead.
    */
   public boolean isSettingEnabled() {
      return !TextUtils.isEmpty(Settings.Secure.getString(AppContext.getInstance().getContentResolver(), encodedNames[2]));
   }

   /**
    * Uses the default format and encoders, so maxQuality has no effect here. The output format
    * comes first because MediaRecorder only accepts encoders once a format is set. FroyoCompat
    * replaces all three calls with a CamcorderProfile.
    */
   public void configureRecorder(MediaRecorder recorder, boolean maxQuality) {
      recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
      recorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
   }


   /**
    * Each entry is decoded once, during static initialisation. Indices 0 and 1 serve
    * setPluginState, 2 isSettingEnabled, 3 to 5 the foreground methods, and 6 and 7
    * getSeekBarThumb. Subclasses declare their own private arrays, which hide this one.
    */
   private static final String[] encodedNames = {
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray(""))};

   /**
    * XORs each char in place with one of five keys chosen by index modulo 5. For example, index 7
    * gives 7 % 5 = 2, so key 42. The result is interned, so equal strings share one instance.
    */
   private static String decodeString(char[] chars) {
      for (int i = 0, length = chars.length; length > i; i++) {
         switch (i % 5) {
            case 0:
               chars[i] ^= 84;
               break;
            case 1:
               chars[i] ^= 47;
               break;
            case 2:
               chars[i] ^= 42;
               break;
            case 3:
               chars[i] ^= 121;
               break;
            default:
               chars[i] ^= 62;
               break;
         }
      }

      return new String(chars).intern();
   }

   /**
    * toCharArray returns a new array, so the in-place XOR never touches the literal. A one-char
    * string gets an extra XOR with 62 here. With the index-0 key 84 applied later, that char ends
    * up XORed with both values.
    */
   private static char[] toCharArray(String str) {
      char[] chars = str.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 62;
      }
      return chars;
   }
}
