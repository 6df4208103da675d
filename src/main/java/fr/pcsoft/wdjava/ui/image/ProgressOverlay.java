/*
 * The progress bar that DrawableTask creates while loading, drawn over a translucent gray rounded
 * rectangle that fills its whole area.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.utils.MathUtils;

class ProgressOverlay extends ProgressBar
{
	final DrawableTask owner;

	ProgressOverlay(final DrawableTask own, Context context, AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);
		owner = own;

		paint.setColor(Color.GRAY);
		// An alpha of 80 out of 255 keeps the backdrop faint.
		paint.setAlpha(80);
		paint.setStyle(Paint.Style.FILL);
		bounds = new RectF();
	}

	private RectF bounds;
	private Paint paint = new Paint();
	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		// The bounds are recomputed on each draw, so the backdrop follows any change of size.
		bounds.set(0, 0, getWidth(), getHeight());
		// Rounded translucent background behind the progress
		final float round = MathUtils.defaultSpacing;
		canvas.drawRoundRect(bounds, round, round, paint);
		// The spinner is drawn after the backdrop, so it appears on top.
		super.onDraw(canvas);
	}
}
