package fr.pcsoft.wdjava.ui.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * {@link ImageSpan} caching its resolved {@link Drawable}.
 */
public final class DrawableSpan extends ImageSpan
{

	private WeakReference<Drawable> cachedDrawable;

	/**
	 * {@inheritDoc}
	 */
	public DrawableSpan(Drawable drawable)
	{
		super(drawable);
	}

	/**
	 * Resolves and caches the backing {@link Drawable}.
	 * <p>
	 * The drawable is held through a weak reference and resolved again once it has been collected.
	 *
	 * @return backing drawable
	 */
	private Drawable resolveDrawable()
	{
		Drawable	wdDrawableCourante	= cachedDrawable != null ? cachedDrawable.get() : null;
		if(wdDrawableCourante == null)
		{
			wdDrawableCourante	= getDrawable();
			cachedDrawable		= new WeakReference<Drawable>(wdDrawableCourante);
		}
		return wdDrawableCourante;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * The drawing starts at the top of its line, shifted down by the gap between the top and the ascent of the paint font.
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
	{
		Drawable	wdDrawableCourante	= resolveDrawable();
		canvas.save();
		Paint.FontMetricsInt	wdFontMetricsInt	= paint.getFontMetricsInt();
		canvas.translate(x, top + Math.abs(wdFontMetricsInt.top-wdFontMetricsInt.ascent));

		wdDrawableCourante.draw(canvas);

		canvas.restore();
	}

}
