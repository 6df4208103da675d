/*
 * Draws a speech-bubble shape: a rounded box plus a triangular arrow, filled with one paint and
 * outlined with another. The constructor builds the outline once from the arrow offset, the flag
 * and the box size. draw only replays that cached path, so any change to the geometry must call
 * buildPath again, as setStrokeWidth does. The colour setters only change a paint and need no
 * rebuild. In both branches the box's top edge sits ARROW_HEIGHT below the drawable's top.
 */
package fr.pcsoft.wdjava.ui.tooltip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.utils.MathUtils;

public class BubbleArrowDrawable extends Drawable {

	private Paint fillPaint;
	private Paint strokePaint;
	private Path outlinePath;
	private boolean arrowAbove;
	private int boxHeight;
	private int boxWidth;
	private int arrowOffset;

	/**
	 * Height of the band reserved for the arrow; the top corner arcs in both branches start at
	 * this y.
	 */
	private static final int ARROW_HEIGHT = MathUtils.BUBBLE_CORNER_RADIUS + MathUtils.BUBBLE_ARROW_MARGIN;
	private static final int ARROW_WIDTH = MathUtils.BUBBLE_ARROW_WIDTH;
	private static final float DEFAULT_STROKE_WIDTH = MathUtils.BUBBLE_STROKE_WIDTH;
	/**
	 * Mirrors the stroke paint's width so buildPath can inset the outline by half of it.
	 */
	private float strokeWidth = DEFAULT_STROKE_WIDTH;
	private static final int CORNER_RADIUS = MathUtils.BUBBLE_CORNER_RADIUS;

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public void draw(Canvas canvas) {
		// The fill goes first and the stroke over it; in the other order the fill would cover the
		// inner half of the border.
		canvas.drawPath(outlinePath, fillPaint);
		canvas.drawPath(outlinePath, strokePaint);
	}

	// Rounded box outline with a triangular arrow, inset by half the stroke width.
	private Path buildPath(int width, int height, int offset, boolean arrowAbove, float strokeWidth) {
		Path path = new Path();
		// A stroke is centred on its path, so insetting by half the width keeps the whole border
		// inside the bounds; for example, a stroke of 2 puts the outer edges at 1.
		float nmoitStrokeW = strokeWidth / 2;
		// When true, the outline goes down the left side and across the bottom, and the arrow is
		// inserted in the bottom edge. Its tip lies ARROW_HEIGHT below the box's bottom line.
		if (arrowAbove) {
			path.arcTo(new RectF(nmoitStrokeW, ARROW_HEIGHT, CORNER_RADIUS,
				CORNER_RADIUS + ARROW_HEIGHT), -90.0f, -90.0f);
			path.arcTo(new RectF(nmoitStrokeW, height - CORNER_RADIUS, CORNER_RADIUS,
				height - nmoitStrokeW), -180.0f, -90.0f);
			// The arrow base is centred on offset; for example, offset 50 with an arrow width of
			// 20 spans x 40 to 60.
			path.lineTo((float) offset - ARROW_WIDTH / 2.0f, height - nmoitStrokeW);
			path.lineTo(offset, ARROW_HEIGHT + (height - nmoitStrokeW));
			path.lineTo((float) offset + ARROW_WIDTH / 2.0f, height - nmoitStrokeW);
			path.arcTo(new RectF(width - CORNER_RADIUS, height - CORNER_RADIUS, width
				- nmoitStrokeW, height - nmoitStrokeW), 90.0f, -90.0f);
			path.arcTo(new RectF(width - CORNER_RADIUS, ARROW_HEIGHT, width - nmoitStrokeW,
				CORNER_RADIUS + ARROW_HEIGHT), 0.0f, -90.0f);
		}
		else {
			// Otherwise all four corners are traced first, and the arrow is added last along the
			// top edge, with its base at ARROW_HEIGHT and its tip at half the stroke width.
			path.arcTo(new RectF(nmoitStrokeW, ARROW_HEIGHT, CORNER_RADIUS,
				CORNER_RADIUS + ARROW_HEIGHT), -90.0f, -90.0f);
			path.arcTo(new RectF(nmoitStrokeW, height - CORNER_RADIUS, CORNER_RADIUS,
				height - nmoitStrokeW), -180.0f, -90.0f);
			path.arcTo(new RectF(width - CORNER_RADIUS, height - CORNER_RADIUS, width
				- nmoitStrokeW, height - nmoitStrokeW), 90.0f, -90.0f);
			path.arcTo(new RectF(width - CORNER_RADIUS, ARROW_HEIGHT, width - nmoitStrokeW,
				CORNER_RADIUS + ARROW_HEIGHT), 0.0f, -90.0f);
			path.lineTo((float) offset + ARROW_WIDTH / 2.0f, ARROW_HEIGHT);
			path.lineTo(offset, nmoitStrokeW);
			path.lineTo((float) offset - ARROW_WIDTH / 2.0f, ARROW_HEIGHT);
		}
		// Closing joins the last arrow point back to the start of the first corner arc, which
		// completes the left edge.
		path.close();
		return path;
	}

	public BubbleArrowDrawable(int arrowOffset, boolean arrowAbove, int boxWidth, int boxHeight) {
		this.arrowOffset = arrowOffset;
		this.arrowAbove = arrowAbove;
		this.boxWidth = boxWidth;
		// The field keeps the height minus the arrow band, and later rebuilds in setStrokeWidth
		// read the fields. The first build below passes the constructor arguments.
		this.boxHeight = boxHeight - ARROW_HEIGHT;
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		// Starts at the default width, matching strokeWidth's initial value, so the paint and the
		// path inset agree.
		strokePaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
		outlinePath = buildPath(boxWidth, boxHeight, arrowOffset, arrowAbove, strokeWidth);
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
		// The width is stored before the rebuild so the new path uses the new half-width inset.
		strokeWidth = width;
		outlinePath = buildPath(boxWidth, boxHeight, arrowOffset, arrowAbove, strokeWidth);
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
	}
}
