/*
 * Maps the framework's transition codes to animation resources, applies them to activities, and
 * manages one screen overlay used for visual transitions. applyActivityTransition picks an opening
 * and a closing code from a flag. It applies the opening pair at once through
 * overridePendingTransition and registers an ActivityTransitionListener that applies the closing
 * pair when the activity finishes. getAnimationResId turns a code into a resource id for either
 * direction. showOverlay and dismissOverlay share the static overlay field and must alternate:
 * show, then dismiss.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.ui.Element;
import fr.pcsoft.wdjava.ui.activite.ActivityContainer;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuContainer;
import fr.pcsoft.wdjava.ui.champs.zml.MultilineZone;
import fr.pcsoft.wdjava.ui.champs.panel.WDPanel;

public class ActivityTransitions
{
  public static final int NO_RESOURCE = -1;
  private static final int NO_ANIMATION_ID = -1;
  public static final int FLAG_DEFAULT = 0x00000000;
  /**
   * Internal codes passed to getAnimationResId; ROTATE, GROW, SHRINK, SCALE and ZOOM_IN have no
   * case there and fall to its default branch.
   */
  private static final int TRANSITION_FLIP = 0x00000002;
  private static final int TRANSITION_FADE_OUT = 0x00000005;
  private static final int TRANSITION_ROTATE = 0x0000000C;
  private static final int TRANSITION_NONE = 0x00000001;
  private static final int TRANSITION_GROW = 0x0000000E;
  private static final int TRANSITION_SLIDE_BOTTOM = 0x00000010;
  private static final int TRANSITION_SLIDE_TOP = 0x0000000F;
  private static final int TRANSITION_SHRINK = 0x0000000B;
  private static final int TRANSITION_FADE_IN = 0x00000004;
  private static final int TRANSITION_CROSS = 0x00000007;
  private static final int TRANSITION_SLIDE_RIGHT = 0x00000006;
  private static final int TRANSITION_SLIDE_LEFT = 0x00000009;
  private static final int TRANSITION_ZOOM_OUT = 0x00000008;
  private static final int TRANSITION_SLIDE_UP = 0x00000003;
  private static final int TRANSITION_SCALE = 0x0000000A;
  private static final int TRANSITION_ZOOM_IN = 0x0000000D;
  /**
   * Flags accepted by applyActivityTransition, in a higher bit range than the internal transition
   * codes, so the two sets don't overlap.
   */
  public static final int FLAG_SLIDE_BOTH = 0x00030000;
  public static final int FLAG_SLIDE_ALL = 0x00020000;
  public static final int FLAG_NO_ANIMATION = 0x00010000;
  
  /**
   * Resolves a code to an animation resource id from the base name chosen by the switch plus the
   * opening or closing suffix. The name is looked up in the project's root package with
   * getIdentifier, which yields 0 when no such resource exists.
   */
  static final int getAnimationResId(Resources resources, int nAnimation, boolean bIsOpening)
  {
    String sResName;
    switch (nAnimation) {
      // Only case answered from the platform's own fade resources, with no lookup by name.
      case TRANSITION_NONE:
        return bIsOpening ? android.R.anim.fade_in : android.R.anim.fade_out;
      
      case TRANSITION_SLIDE_UP:
        sResName = STRINGS[4];
        break;
      case TRANSITION_SLIDE_LEFT:
        sResName = STRINGS[5];
        break;
      case TRANSITION_SLIDE_BOTTOM:
        sResName = STRINGS[11];
        break;
      case TRANSITION_SLIDE_TOP:
        sResName = STRINGS[2];
        break;
      case TRANSITION_FADE_OUT:
        sResName = STRINGS[6];
        break;
      case TRANSITION_FADE_IN:
        sResName = STRINGS[7];
        break;
      case TRANSITION_ZOOM_OUT:
        sResName = STRINGS[13];
        break;
      case TRANSITION_SLIDE_RIGHT:
        sResName = STRINGS[9];
        break;
      case TRANSITION_FLIP:
        sResName = STRINGS[10];
        break;
      case TRANSITION_CROSS:
        sResName = STRINGS[1];
        break;
      // Unknown codes are logged, and the lookup still runs with an empty base name instead of
      // throwing.
      default:
        DebugLog.fail(STRINGS[12]);
        sResName = "";
    }
    
    return resources.getIdentifier(sResName + (bIsOpening ? STRINGS[8] : STRINGS[3]), STRINGS[0], WDAppelContexte.getContexte().getProjet().getPackageRacine());
  }
  
  /**
   * Pending overlay between showOverlay and dismissOverlay; null when none is shown.
   */
  private static TransitionOverlay overlay = null;
  
  /**
   * Plays the pending overlay's transition and then removes it; duration is multiplied by 10 and
   * floored at 0, so 30 gives 300 and -5 gives 0.
   */
  public static final void dismissOverlay(int methodType, int duration)
  {
    if (overlay == null) {
      WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(STRINGS[14], new String[0]));
    }
    
    try {
      overlay.play(methodType, Math.max(0, duration * 10), true);
    } finally {
      if (overlay.getParent() != null) {
        overlay.detach();
      }
      
      overlay = null;
    }
  }
  
  /**
   * Captures the area to cover with an overlay; calling it again before dismissOverlay raises an
   * error.
   */
  public static final void showOverlay(ChampBase ctrlGui, int nX, int nY, int nLargeur, int nHauteur)
  {
    if (overlay != null) {
      WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(STRINGS[15], new String[0]));
    }
    Rect rect = new Rect();
    View windowView = null;
    // All four values at -1 mean cover the control's whole main view, with the rectangle starting
    // at that view's own origin.
    if ((nX == -1) && (nY == -1) && (nLargeur == -1) && (nHauteur == -1)) {
      windowView = ctrlGui.getCompPrincipal();
      rect.right = windowView.getWidth();
      rect.bottom = windowView.getHeight();
    } else {
      // The window is the control itself when it is a WDFenetre, otherwise its parent window.
      WDFenetre window = ctrlGui.<WDFenetre> checkType(WDFenetre.class);
      if (window == null) {
        window = (WDFenetre) ctrlGui.getFenetreMere();
      }
      windowView = window.getCompConteneur();
      int nWidth = windowView.getWidth();
      int nHeight = windowView.getHeight();
      // Clamps the rectangle inside the container: with a 400x300 container, x=-20, y=50, width
      // 500 and height 100 give left 0, top 50, right 400, bottom 150.
      rect.left = Math.min(Math.max(0, nX), nWidth);
      rect.top = Math.min(Math.max(0, nY), nHeight);
      rect.right = (rect.left + nLargeur);
      rect.right = Math.min(Math.max(0, rect.right), nWidth);
      rect.bottom = (rect.top + nHauteur);
      rect.bottom = Math.min(Math.max(0, rect.bottom), nHeight);
    }
    
    // Converts the view-relative rectangle into window coordinates before it is handed to the
    // overlay.
    int[] anWindowCoords = new int[2];
    windowView.getLocationInWindow(anWindowCoords);
    
    rect.left += anWindowCoords[0];
    rect.top += anWindowCoords[1];
    rect.right += anWindowCoords[0];
    rect.bottom += anWindowCoords[1];
    
    overlay = new TransitionOverlay(ActivityLauncher.getCurrentActivity(), rect);
  }
  
  /**
   * Chooses an opening and a closing code from nAnimation: NO_RESOURCE sets both to -1,
   * FLAG_NO_ANIMATION keeps the SLIDE_UP/FLIP defaults, FLAG_SLIDE_ALL uses ZOOM_OUT/SLIDE_TOP and
   * FLAG_SLIDE_BOTH uses SLIDE_BOTTOM for both.
   */
  public static final void applyActivityTransition(ActivityContainer activity, int nAnimation)
  {
    int nIdAnimationEnFermeture = TRANSITION_FLIP;
    int nIdAnimationEnOuverture = TRANSITION_SLIDE_UP;
    
    switch (nAnimation) {
      case NO_RESOURCE:
        nIdAnimationEnOuverture = -1;
        nIdAnimationEnFermeture = -1;
        break;
      case FLAG_NO_ANIMATION:
        
        break;
      
      case FLAG_SLIDE_ALL:
        nIdAnimationEnOuverture = TRANSITION_ZOOM_OUT;
        nIdAnimationEnFermeture = TRANSITION_SLIDE_TOP;
        
        break;
      case FLAG_SLIDE_BOTH:
        nIdAnimationEnOuverture = TRANSITION_SLIDE_BOTTOM;
        nIdAnimationEnFermeture = TRANSITION_SLIDE_BOTTOM;
        break;
        
        default:
        
        DebugLog.fail(STRINGS[12]);
        // Valeur inattendue : traitée ensuite comme FLAG_DEFAULT
      case FLAG_DEFAULT:
        
        // FLAG_DEFAULT returns without touching the activity unless the window is maximized and
        // the current element is a ChampBase that is, or lies inside, a WDPanel or MultilineZone
        // and is not inside a SlidingMenuContainer; only then do the defaults apply.
        boolean bIgnoreAnimation = false;
        if (activity.getFenetre() != null)
        {
          if (activity.getFenetre().isMaximisee())
          {
            Element context = WDAppelContexte.getContexte().getElementCourant();
            if (context != null)
            {
              ChampBase ctrlGui = context.checkType(ChampBase.class);
              if (ctrlGui != null)
              {
                boolean bIsRequireAnimation = (ctrlGui.checkType(WDPanel.class) == null) && (ctrlGui.checkType(MultilineZone.class) == null) && (ctrlGui.getParentOfType(WDPanel.class) == null) && (ctrlGui.getParentOfType(MultilineZone.class) == null);
                
                if ((!bIsRequireAnimation) && (ctrlGui.getParentOfType(SlidingMenuContainer.class) != null)) {
                  bIsRequireAnimation = true;
                }
                bIgnoreAnimation = bIsRequireAnimation;
              }
              else
              {
                bIgnoreAnimation = true;
              }
              
            }
            else
            {
              bIgnoreAnimation = true;
            }
          }
          else
          {
            bIgnoreAnimation = true;
          }
        }
        else
        {
          bIgnoreAnimation = true;
        }
        
        if (bIgnoreAnimation) {
          return;
        }
        
    }
    
    // The ids stay 0 when the opening code is -1, and overridePendingTransition(0, 0) then
    // suppresses the system animation.
    int nOpeningAnim = 0;
    int nClosingAnim = 0;
    Resources resources = activity.getActivity().getResources();
    if (nIdAnimationEnOuverture != -1) {
      nOpeningAnim = getAnimationResId(resources, nIdAnimationEnOuverture, true);
      nClosingAnim = getAnimationResId(resources, nIdAnimationEnOuverture, false);
    }
    if ((nOpeningAnim >= 0) && (nClosingAnim >= 0)) {
      activity.getActivity().overridePendingTransition(nOpeningAnim, nClosingAnim);
    }
    
    // The closing code is applied later, by the listener, when the activity finishes.
    activity.getFenetre().ajouterEcouteurActivite(new ActivityTransitionListener(nIdAnimationEnFermeture, activity));
  }
  
  // Décode une chaîne masquée par un XOR avec une clé cyclique de 5 caractères.
  private static final String decode(char[] str)
  {
    char[] key = new char[str.length];
    
    int nIndex = 0;
    for (int fin = str.length; fin > nIndex; nIndex++) {
      switch (nIndex % 5) {
        case 0:
          key[nIndex] = ((char)(str[nIndex] ^ ' '));
          break;
        case 1:
          key[nIndex] = ((char)(str[nIndex] ^ '%'));
          break;
        case 2:
          key[nIndex] = ((char)(str[nIndex] ^ ']'));
          break;
        case 3:
          key[nIndex] = ((char)(str[nIndex] ^ 'c'));
          break;
        case 4:
          key[nIndex] = ((char)(str[nIndex] ^ '9'));
        }
      
    }
    // Interning makes equal decoded strings share one instance.
    return new String(key).intern();
  }
  
  /**
   * A one-character input has that character XORed with '9' before decode; longer inputs are
   * passed through unchanged.
   */
  private static char[] toChars(String s) {
    char[] c = s.toCharArray();
    if (c.length == 1) {
      c[0] = ((char)(c[0] ^ '9'));
    }
    
    return c; }
  
  /**
   * Name table built once at class initialization. By use, entry 0 is the resource type for
   * getIdentifier, 8 and 3 are the opening and closing suffixes, 12 is the message for unexpected
   * codes, and 14 and 15 are the message keys for dismiss and show errors.
   */
  private static final String[] STRINGS = { decode(toChars("")),  decode(toChars("")), 
    decode(toChars("")), decode(toChars("")), decode(toChars("")), 
    decode(toChars("")),  decode(toChars("")), decode(toChars("")), 
    decode(toChars("")), decode(toChars("")), decode(toChars("")), 
    decode(toChars("")), decode(toChars("")), 
    decode(toChars("")), decode(toChars("")), 
    decode(toChars(""))};
}
