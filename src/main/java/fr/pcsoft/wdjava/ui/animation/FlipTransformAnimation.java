/*
 * Android view animation that rotates a view half a turn about its center with perspective,
 * reading its axis and direction flags from its FlipAnimator. At the halfway point it replaces the
 * view's image with the animator's drawable, so the view appears to flip to a new face.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

public class FlipTransformAnimation
  extends Animation
{
  final FlipAnimator animator;
  private float pivotX;
  private float pivotY;
  private Camera camera;
  private boolean flipped;
  
  public FlipTransformAnimation(FlipAnimator animator)
  {
    this.animator = animator;
    setFillAfter(true);
  }
  
  @Override
  protected void applyTransformation(float relativeAngleTime, Transformation transformation)
  {
    animator.onFinish();
    
    // The angle is 180 degrees times the relative time; after the midpoint it is shifted by 180 so
    // the new face ends flat: t=0.75 gives -45, t=1 gives 0, and inverted t=0.75 gives 45.
    double rAngleTime = relativeAngleTime * Math.PI;
    
    float fAngleTime = (float)(180.0D * rAngleTime / Math.PI);
    boolean bIsOpposite = (animator.flags & 0x8) == 8;
    
    if (bIsOpposite) {
      fAngleTime = -fAngleTime;
    }
    if (relativeAngleTime >= 0.5F) {
      if (bIsOpposite) {
        fAngleTime += 180.0F;
      } else {
        fAngleTime -= 180.0F;
      }
      // The drawable is swapped only once per run; initialize resets the flag.
      if (!flipped)
      {
        flipped = true;
        if ((animator.view instanceof ImageView)) {
          ((ImageView)animator.view).setImageDrawable(animator.drawable);
        }
        else if ((animator.view instanceof CompoundButton)) {
          ((CompoundButton)animator.view).setButtonDrawable(animator.drawable);
        } else if ((animator.view instanceof ImageButton)) {
          ((ImageButton)animator.view).setImageDrawable(animator.drawable);
        } else {
          animator.view.setBackgroundDrawable(animator.drawable);
        }
      }
    }
    Matrix matrix = transformation.getMatrix();
    camera.save();
    // Pushes the view away by 150*sin(pi*t), which is zero at both ends and 150 at mid-flip.
    camera.translate(0.0F, 0.0F, (float)(150.0D * Math.sin(rAngleTime)));
    if ((animator.flags & 0x1) == 1) {
      camera.rotateX(fAngleTime);
    }
    if ((animator.flags & 0x2) == 2) {
      camera.rotateY(fAngleTime);
    }
    if ((animator.flags & 0x4) == 4) {
      camera.rotateZ(fAngleTime);
    }
    camera.getMatrix(matrix);
    camera.restore();
    
    // Moves the rotation origin to the view's center.
    matrix.preTranslate(-pivotX, -pivotY);
    matrix.postTranslate(pivotX, pivotY);
  }
  
  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    flipped = false;
    
    camera = new Camera();
    pivotX = (width / 2);
    pivotY = (height / 2);
  }
}
