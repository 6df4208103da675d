/*
 * Draws the filled part of a linear gauge over the view's normal background and frame. draw() runs
 * the standard View drawing first, whose onDraw paints the optional Cadre frame, then covers a
 * rectangle from the left edge for horizontal gauges or from the bottom for vertical ones, sized
 * by the value's share of the gauge range. While the gauge animation is running, the animated
 * progress replaces the current value. A fill drawable takes precedence over the fill colour, and
 * with neither set nothing is filled.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

class GaugeFillView extends View {
	final WDJauge jauge;
	private Drawable fillDrawable=null;
	private Paint fillPaint=null;
	private Cadre frame=null;
	public GaugeFillView(WDJauge jauge, Context context){
	    super(context);
	    this.jauge=jauge;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(frame!=null) {
			frame.draw(canvas,this,null);
		}
		super.onDraw(canvas);
	}	
	public void release()
	{
		fillDrawable=null;
		fillPaint=null;		
		if(frame!=null) {
			frame.release();
			frame=null;
		}	
	}
	@Override
	public void setBackgroundColor(int color) {
		// With a frame, the colour goes to the frame; otherwise an existing non-colour background
		// such as an image is kept, and a fully transparent colour removes the background.
		if(frame!=null) {
			frame.setBackgroundColor(color);
			invalidate();			
		}else {
			Drawable currentBackground=this.getBackground();
			if((currentBackground!=null)&&(!(currentBackground instanceof ColorDrawable))) {
				return;
			}
			if(ColorUtils.getAlpha(color)==0) {
				setBackgroundDrawable(null);	
			}else {
				super.setBackgroundColor(color);
			}
		}
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// With the bar's fill colour drawn last, it sits on top of the frame and background.
		int value=jauge.currentValue;
		if((jauge.animation!=null)&&(jauge.animation.isRunning())){
			value=jauge.animation.getCurrentProgress();
		}
		int w = 0;		
		if (jauge.isVertical()) {
			w = getWidth();
		} else {
			// The fill width is the value's share of the range; for example width 200, range
			// 0..100 and value 25 give 50. Math.max(1, ...) prevents division by zero when max
			// does not exceed min.
			w = (int) ((double) getWidth() * (value - jauge.minValue) / Math.max(1, jauge.maxValue - jauge.minValue));
		}
		int top = 0;
		if (jauge.isVertical()) {
			// Vertical gauges fill upward, so the top edge moves up from the bottom as the value
			// grows.
			top = getHeight() - (int) ((double) getHeight() * (value - jauge.minValue) / Math.max(1, jauge.maxValue - jauge.minValue));
		}		
		int bottom = getHeight();
		if (fillDrawable != null) {
			fillDrawable.setBounds(0, top, w, bottom);
			fillDrawable.draw(canvas);
		} else {
			if (fillPaint != null) {
				canvas.drawRect(0, top, w, bottom, fillPaint);
			}
		}
	}

	public final void setFillColor(int color) {
		// A colour of 0 clears the paint, so only a fill drawable can still draw the bar.
		if(color==0) {
			fillPaint=null;
		}else {
			if(fillPaint==null) {
				fillPaint=new Paint();
				fillPaint.setStyle(Paint.Style.FILL);
				fillPaint.setColor(color);
			}else {
				fillPaint.setColor(color);
			}			
		}
		invalidate();
	}


	public final void setFillDrawable(Drawable drawable) {
		fillDrawable=drawable;
		invalidate();		
	}

	/**
	 * No invalidate here, so the new frame appears on the next redraw.
	 */
	public final void setFrame(Cadre frame) {
		this.frame = frame;
	}

}
