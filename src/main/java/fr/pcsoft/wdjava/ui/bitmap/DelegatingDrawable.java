/*
 * Wraps a replaceable inner drawable and forwards drawing, bounds, alpha, tint, filters and sizing
 * to it. With no inner drawable it draws nothing, reports transparent opacity and -1 for the
 * intrinsic sizes. Bounds reach the inner drawable when it is set and again on every bounds
 * change, so a swapped-in drawable draws in the same area.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DelegatingDrawable extends Drawable {
	private Drawable delegate;
	/**
	 * Set after the first successful mutate, so the inner drawable is mutated at most once.
	 */
	private boolean mutated;
	
	@Override
	public void setFilterBitmap(boolean filter) {
		if (this.delegate != null) {
			this.delegate.setFilterBitmap(filter);
		}
	}
	
	@Override
	public void setDither(boolean dither) {
		if (this.delegate != null) {
			this.delegate.setDither(dither);
		}
	}
	
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (this.delegate != null) {
			this.delegate.setColorFilter(colorFilter);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (this.delegate != null) {
			this.delegate.draw(canvas);
		}
	}
	
	@Override
	protected void onBoundsChange(Rect bounds) {
		if (this.delegate != null) {
			this.delegate.setBounds(bounds);
		}
	}
	
	@Override
	public int getOpacity() {
		return (this.delegate != null) ? this.delegate.getOpacity() : PixelFormat.TRANSPARENT;
	}
	
	@Override
	public int getIntrinsicHeight() {
		return (this.delegate != null) ? this.delegate.getIntrinsicHeight() : -1;
	}
	
	@Override
	public void setAlpha(int alpha) {
		if (this.delegate != null) {
			this.delegate.setAlpha(alpha);
		}
	}
	
	@Override
	public Drawable mutate() {
		if (this.delegate != null && !this.mutated && super.mutate() == this) {
			this.delegate.mutate();
			this.mutated = true;
		}
		return this;
	}
	
	public DelegatingDrawable(Drawable delegate) {
		this.delegate = null;
		this.mutated = false;
		this.delegate = delegate;
	}
	
	public void setDelegate(Drawable delegate) {
		// Refusing this instance keeps every forwarded call from recursing into itself.
		if (delegate != this) {
			this.delegate = delegate;
			if (delegate != null) {
				// Copies the current bounds, since onBoundsChange only fires on later changes.
				delegate.setBounds(getBounds());
			}
		}
	}
	
	@Override
	public int getIntrinsicWidth() {
		return (this.delegate != null) ? this.delegate.getIntrinsicWidth() : -1;
	}
	
	@Override
	public void setTint(int tint) {
		if (this.delegate != null) {
			this.delegate.setTint(tint);
		}
	}
	
	public Drawable getDelegate() {
		return this.delegate;
	}
}
