/*
 * Task that, when executed, loads the overlay's image through TransitionOverlay.getImage and
 * installs it as the overlay's drawable.
 */
package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.core.utils.Task;

class DrawableLoadTask
  extends Task<Void>
{
  final TransitionOverlay overlay;
  
  DrawableLoadTask(TransitionOverlay overlay)
  {
    this.overlay = overlay;
  }
  
  @Override
  protected void execute()
  {
    overlay.setImageDrawable(TransitionOverlay.getImage(overlay));
  }
}
