/*
 * One-shot activity listener that, on the window's first pause, resets any screen brightness
 * override to the system default and then removes itself from the window.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import fr.pcsoft.wdjava.ui.activite.WDActivityListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

final class BrightnessRestoreListener extends WDActivityListener {

  final WDFenetre fenetre;

  @Override
  public void onPause(Activity activity) {
    Window window = fenetre.getActivite().getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    // Attributes are written back only when an override is set, avoiding a needless window update.
    if (attributes.screenBrightness != WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
      attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
      window.setAttributes(attributes);
    }
    fenetre.supprimerEcouteurActivite(this);
  }

  BrightnessRestoreListener(WDFenetre windowSource) {
    this.fenetre=windowSource;
  }

}
