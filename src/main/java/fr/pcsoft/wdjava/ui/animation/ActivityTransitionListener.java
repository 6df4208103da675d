/*
 * Applies a window's closing transition when its activity finishes, then unregisters itself from
 * that window, so it acts at most once per registration.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.app.Activity;
import android.content.res.Resources;

import fr.pcsoft.wdjava.ui.activite.ActivityContainer;
import fr.pcsoft.wdjava.ui.activite.WDActivityListener;

final class ActivityTransitionListener
  extends WDActivityListener
{
  /**
   * Transition code resolved into opening and closing animation ids when the activity finishes; -1
   * leaves both ids at 0, so overridePendingTransition(0, 0) is called.
   */
  final int nAnimationEnFermeture;
  final ActivityContainer activite;
  
  ActivityTransitionListener(int nAnimationEnFermeture, ActivityContainer activite)
  {
    this.nAnimationEnFermeture = nAnimationEnFermeture;
    this.activite = activite;
  }
  
  @Override
  public void onFinish(Activity activity)
  {
    try
    {
      Resources resources = activity.getResources();
      int nOpeningAnim = 0;
      int nClosingAnim = 0;
      if (nAnimationEnFermeture != -1) {
        nOpeningAnim = ActivityTransitions.getAnimationResId(resources, nAnimationEnFermeture, true);
        nClosingAnim = ActivityTransitions.getAnimationResId(resources, nAnimationEnFermeture, false);
      }
      if ((nOpeningAnim >= 0) && (nClosingAnim >= 0)) {
        activity.overridePendingTransition(nOpeningAnim, nClosingAnim);
      }
      
    }
    finally {
      // This runs even if resolving or overriding throws, so the listener is still removed from
      // the window.
      if ((activite != null) && (activite.getFenetre() != null)) {
        activite.getFenetre().supprimerEcouteurActivite(this);
      }
    }
  }
}
