/*
 * Draws a chosen source rectangle of its bitmap, scaled by the ratio of screen density to bitmap
 * density. The constructor selects the whole bitmap; setSourceRect and setClampedRect clamp a new
 * rectangle into the bitmap and size the bounds to its scaled size, which the intrinsic sizes also
 * report.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

public class ScaledBitmapDrawable2 extends BitmapDrawable {
	/**
	 * Writing this public field directly skips the clamping and the bounds update.
	 */
	public Rect sourceRect;
	protected float scale;
	
	public final void setClampedRect(final int x1, final int y1, final int x2, final int y2) {
		// Bitmap 100x50 with (-5, 10, 120, 5) gives (0, 10, 100, 10): left clamps to 0, bottom
		// rises to top and right drops to the width.
		int left = x1;
		if (x1 < 0) {
			left = 0;
		}
		int right = x2;
		if (x2 < left) {
			right = left;
		}
		int top = y1;
		if (y1 < 0) {
			top = 0;
		}
		int bottom = y2;
		if (y2 < top) {
			bottom = top;
		}
		int clampedRight = right;
		if (right > this.getBitmapWidth()) {
			clampedRight = this.getBitmapWidth();
		}
		int clampedBottom = bottom;
		if (bottom > this.getBitmapHeight()) {
			clampedBottom = this.getBitmapHeight();
		}
		this.sourceRect.set(left, top, clampedRight, clampedBottom);
		int width = this.sourceRect.width();
		int height = this.sourceRect.height();
		if (this.scale != 1.0f) {
			width = Math.round(this.scale * width);
			height = Math.round(this.scale * height);
		}
		this.setBounds(0, 0, width, height);
	}
	
	protected final int getBitmapHeight() {
		return this.getBitmap().getHeight();
	}
	
	public float getScale() {
		return this.scale;
	}

	public ScaledBitmapDrawable2(Bitmap bitmap)
	{
		// Needs a current activity for its resources.
		super(ActivityLauncher.getCurrentActivity().getResources(), bitmap);
		sourceRect = null;
		scale = 1.0f;
		sourceRect = new Rect(0,0 , getBitmapWidth(), getBitmapHeight());
		final int screenDensity = MathUtils.getDensityDpi();
		// A 480 dpi screen and a 160 dpi bitmap give scale 3.0.
		if (screenDensity != getBitmap().getDensity())
			scale = screenDensity / (float) getBitmap().getDensity();
	}
	
	public final void setSourceRect(final Rect rect) {
		this.setClampedRect(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	@Override
	public int getIntrinsicHeight() {
		return Math.round(this.sourceRect.height() * this.scale);
	}
	
	@Override
	public int getIntrinsicWidth() {
		return Math.round(this.sourceRect.width() * this.scale);
	}
	
	protected final int getBitmapWidth() {
		return this.getBitmap().getWidth();
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(this.getBitmap(), this.sourceRect, this.getBounds(), null);
	}
}
