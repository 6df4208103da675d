/*
 * Captures a rectangle of the activity's window into a bitmap, shows it as an ImageView added to
 * the decor view at the same spot, and starts a DrawableLoadTask on it. play fades the window's
 * content view by stepping its alpha inside a ScheduledAnimation, and detach removes the overlay
 * from its parent.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Image d'une zone de la fenêtre, prise quand la transition commence et posée par-dessus elle : le contenu peut
 * changer dessous. À la fin de la transition, le nouveau contenu de la zone apparaît en fondu pendant que l'image
 * est retirée.
 */
public class TransitionOverlay extends ImageView
{
	private final Drawable image;

	public TransitionOverlay(Activity activite, Rect zone)
	{
		super(activite);
		View decor = activite.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so an empty zone still yields a 1×1
		// bitmap.
		Bitmap copie = Bitmap.createBitmap(Math.max(1, zone.width()), Math.max(1, zone.height()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(copie);
		// Shifting by the zone's origin makes the decor draw with that corner at (0,0). For
		// example, zone (10,20)-(110,70) gives a 100×50 image of exactly that area.
		canvas.translate(-zone.left, -zone.top);
		decor.draw(canvas);
		image = new BitmapDrawable(getResources(), copie);
		// The margins place the image over the area it was taken from. This requires the decor to
		// be a ViewGroup that accepts FrameLayout params.
		FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(zone.width(), zone.height());
		place.leftMargin = zone.left;
		place.topMargin = zone.top;
		((ViewGroup) decor).addView(this, place);
		new DrawableLoadTask(this).start();
	}

	static Drawable getImage(TransitionOverlay overlay)
	{
		return overlay.image;
	}

	/**
	 * Joue la transition en duree ms : le contenu de la fenêtre apparaît en fondu (apparition), ou disparaît. L'effet
	 * demandé (le type de transition) donne un fondu pour tous.
	 */
	public void play(int effet, int duree, final boolean apparition)
	{
		final View contenu = ((ViewGroup) getParent()).findViewById(android.R.id.content);
		// When there is no content view or the duration is not positive, alpha is left untouched
		// and nothing is scheduled.
		if (contenu == null || duree <= 0)
		{
			return;
		}
		contenu.setAlpha(apparition ? 0 : 1);
		new ScheduledAnimation(duree)
		{
			@Override
			protected boolean onStep(float progression)
			{
				// Alpha follows the progression directly. At 0.25, for example, alpha is 0.25 when
				// appearing and 0.75 when disappearing.
				contenu.setAlpha(apparition ? progression : 1 - progression);
				return true;
			}
		}.schedule(0);
	}

	/** Retire l'image de la fenêtre. */
	public void detach()
	{
		((ViewGroup) getParent()).removeView(this);
	}
}
