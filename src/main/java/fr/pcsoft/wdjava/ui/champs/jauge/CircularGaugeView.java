/*
 * Draws a circular dial gauge for a WDJaugeCirculaire, whose fields supply the value range,
 * angles, colours, images and option bits. onSizeChanged fixes the centre and the largest radius
 * that fits the swept quadrants. onDraw then paints, in order, the frame, the background and
 * border, the colour zones in zone mode, the ticks and labels, and the needle and centre image in
 * needle mode. All geometry goes through valueToAngle and computeX/computeY, which share radius,
 * centerX and centerY. One Paint and one Rect are reused across every step, so each step sets the
 * style, colour and bounds it needs before drawing.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontHolder;
import fr.pcsoft.wdjava.ui.image.DecodeOptions;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.svg.SvgDrawable;
import fr.pcsoft.wdjava.ui.utils.DrawableUtils;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

final class CircularGaugeView extends View {
	private static final String[] strings={decodeString(toCharArray("")),
			decodeString(toCharArray(""))};
	/**
	 * Owning gauge; its image drawables are loaded lazily here and stored back on it, so they
	 * survive redraws.
	 */
	final WDJaugeCirculaire gauge;
	private int radius=0;
	private int centerX=0;
	private int centerY=0;
	/**
	 * Scratch rectangle shared by onSizeChanged, the text measurement in onDraw and the image
	 * steps; loadDrawable decodes at this rectangle's size, so it must be set before each load.
	 */
	private Rect bounds=new Rect();
	private RectF arcBounds=new RectF();
	private Paint paint=new Paint();
	private Path clipPath=null;
	/**
	 * Height of the sample text in the current font, recomputed on every onDraw; it drives label
	 * placement and the radius ratios.
	 */
	private int textHeight=0;
	private Path shapePath=new Path();
	/**
	 * Needle outline in unit coordinates, built once by getShapePoints.
	 */
	private double[] shapePoints=null;

	private void drawBackground(Canvas canvas) {
		// The face sits inside the border, two border widths in from the outer radius.
		final int circleRadius = radius - WDJaugeCirculaire.borderWidth * 2;
		bounds.set(centerX - circleRadius, centerY - circleRadius, centerX + circleRadius, centerY + circleRadius);
		if (!StringUtils.isEmpty(gauge.backgroundImagePath)) {
			if (gauge.backgroundDrawable == null) {
				gauge.backgroundDrawable = loadDrawable(gauge.backgroundImagePath);
			}
			if (gauge.backgroundDrawable != null) {
				canvas.save();
				// The clip path is created once and reset on later draws, so the background image
				// is clipped to the face circle.
				if (clipPath == null) {
					clipPath = new Path();
				} else {
					clipPath.reset();
				}
				clipPath.addCircle(centerX, centerY, circleRadius, Path.Direction.CW);
				canvas.clipPath(clipPath);
				DrawableUtils.drawInBounds(gauge.backgroundDrawable, canvas, bounds, false);
				canvas.restore();
			}
		}
		if (!StringUtils.isEmpty(gauge.borderImagePath)) {
			// A border image covers the whole view rather than the face circle; its decode size
			// comes from these bounds.
			bounds.set(0, 0, getWidth(), getHeight());
			if(gauge.borderDrawable == null) {
				gauge.borderDrawable = loadDrawable(gauge.borderImagePath);
			}
		}
		// An already loaded border drawable wins over the colour border, and a border colour of 0
		// draws no border at all.
		if (gauge.borderDrawable != null) {
			DrawableUtils.drawInBounds(gauge.borderDrawable, canvas, bounds, true);
		} else {
			if (gauge.borderColor != 0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(WDJaugeCirculaire.borderWidth);
				paint.setColor(gauge.borderColor);
				canvas.drawCircle(centerX, centerY, circleRadius, paint);
			}
		}
	}

	private void drawNeedle(Canvas canvas) {
		double angle=valueToAngle(gauge.currentValue);
		double needleLength=radius*gauge.needleLengthRatio;
		double tailLength=needleLength*gauge.needleTailRatio;
		// A negative length ratio suppresses the needle.
		boolean canDraw=!(needleLength<0);
		if(canDraw) {
			paint.setStyle(Paint.Style.FILL);
			buildPolygon(shapePath, getShapePoints(), angle, tailLength, needleLength, gauge.needleWidth);
			canvas.save();
			// The shadow is the same polygon shifted by one thin stroke and painted as translucent
			// black before the real needle.
			canvas.translate(MathUtils.thinStroke, MathUtils.thinStroke);
			// shadow
			paint.setColor(Color.BLACK);
			paint.setAlpha(0x33);
			canvas.drawPath(shapePath, paint);
			canvas.restore();
			paint.setColor(gauge.needleColor);
			// setAlpha after setColor makes the needle fully opaque whatever alpha needleColor
			// carried.
			paint.setAlpha(0xFF);
			canvas.drawPath(shapePath, paint);
		}
	}
	/**
	 * Quadrant 0..3 maps to the diagonal angles -135, -45, 45 and 135 degrees (upper-left,
	 * upper-right, lower-right, lower-left with y pointing down); the test asks whether the dial
	 * sweeps across that diagonal.
	 */
	private boolean isInRange(int quadrant){
		double angle=(quadrant*90.0)-135.0;
		return (angle>=gauge.startAngle)&&(angle<=gauge.endAngle);
	}

	/**
	 * Points are (along, across) pairs: along runs 0..1 from tail tip to head tip, and across is a
	 * fraction of the needle width. The result is cached on first call, so needleShape is read
	 * only once.
	 */
	private double[] getShapePoints()
	{
		if(shapePoints==null)
		{
			switch (gauge.needleShape)
			{
			case 1:
				
				shapePoints=new double[]{0,-0.5,1,0,0,0.5};
				break;
			case 2:
				 
				 shapePoints=new double[]{0,-0.5,0.95,-0.5f,1,0,0.95f,0.5f,0,0.5};
				break;
			case 3:
								
				 shapePoints=new double[]{0,-0.5,0.85,-0.5f,1,0,0.85,0.5f,0,0.5};
				break;
			case 4:
				
				shapePoints=new double[]{0,-0.5,1,0,0,0.5,-0.25f,0};
				break;
			default:
				
				shapePoints=new double[]{0,-0.5,1,-0.5,1,0.5,0,0.5};
			}
		}
		return shapePoints;
	}
	CircularGaugeView(WDJaugeCirculaire gauge,Context context)
	{
		super(context);
		this.gauge=gauge;
		paint.setAntiAlias(true);
		paint.setStrokeWidth(WDJaugeCirculaire.borderWidth);
	}
	/**
	 * Maps each unit point to x0 = u*(tail+head) - tail and y0 = v*thickness, rotates it by the
	 * angle and moves it to the centre. For example, with tail 10, head 90 and u = 1, x0 is 90,
	 * the head tip; with u = 0, x0 is -10, the tail tip. Coordinates are truncated to whole
	 * pixels.
	 */
	private void buildPolygon(Path path, double[] shapePoints, double angle, double tailLength, double headLength, int thickness) {
		final int n = shapePoints.length;
		// Points must come in pairs, so the array length has to be even.
		DebugLog.assertEquals(n % 2, 0, strings[0]);
		path.reset();
		final double angleRadians = Math.toRadians(angle);
		for (int i = 0; i < n; i += 2) {
			final double x0 = shapePoints[i] * (tailLength + headLength) - tailLength;
			final double y0 = shapePoints[i + 1] * thickness;
			final double x = Math.cos(angleRadians) * x0 - Math.sin(angleRadians) * y0;
			final double y = Math.sin(angleRadians) * x0 + Math.cos(angleRadians) * y0;
			double nx  = x + centerX;
			double ny  = y + centerY;
			if (i ==0){
				path.moveTo((int)nx,(int)ny);
			}else{
				path.lineTo((int)nx,(int)ny);
			}

		}
		path.close();
	}
	
	private int computeY(double angle, int mainRadius) {
		angle = Math.toRadians(angle);
		// Adding 0.5 before the floor rounds to the nearest pixel; positive sine moves down on
		// screen, so angles grow clockwise.
		final double y = Math.floor(Math.sin(angle) * mainRadius + 0.5);
		return centerY + (int) y;
	}
	
	private void drawTickLabel(Canvas canvas, double value) {
		final double angle = valueToAngle(value);
		final String text = String.valueOf((int) value);
		final int textWidth = (int) paint.measureText(text);
		final double tempRadius = computeLabelRadius();
		final int x = computeX(angle, (int) (tempRadius * radius));
		final int y = computeY(angle, (int) (tempRadius * radius));
		// Option 0x40000 draws labels rotated by 90 degrees plus the tick angle, so the text runs
		// along the circle; the start point is pulled back half the text width along that
		// direction so the text is centred on the tick.
		if((gauge.options&0x40000)>0) {
			final double rotation = 90 + angle;
			double xCenter = x - (int) (Math.cos(Math.toRadians(rotation)) * textWidth / 2);
			double yCenter = y - (int) (Math.sin(Math.toRadians(rotation)) * textWidth / 2);
			canvas.save();
			canvas.rotate((int) rotation, (float) xCenter, (float) yCenter);
			canvas.drawText(text, (float) xCenter, (float) yCenter, paint);
			canvas.restore();
		}else{
      		// Unrotated labels are centred horizontally on the point, and the baseline is lowered
      		// by half the text height to centre them vertically.
      		canvas.drawText(text, x - textWidth / 2, y+textHeight/2, paint);
		}		
	}

	/**
	 * Minor ticks split each major interval into five.
	 */
	private double toTickUnit(double tickRaw) {
		return tickRaw / 5;
	}

	private void drawTicks(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		final double angleStart = valueToAngle(gauge.minValue);
		final double angleEnd = valueToAngle(gauge.maxValue);
		final double tickRawSpacing = computeTickInterval();
		final double tickUnitSpacing = toTickUnit(tickRawSpacing);
		final int tickUnitLongLength = getMarkLength();
		final int tickUnitShortLength = getTickInset();
		int longTickStroke = MathUtils.normalStroke;
		int shortTickStroke = MathUtils.thinStroke;
		int minorTickStroke = MathUtils.linearStroke;
		// Option 4 thickens the ticks drawn at each interval; option 0x20 then overrides every
		// tick width with the thinnest minor stroke.
		if ((gauge.options & 4) > 0)
		{
			shortTickStroke = MathUtils.normalStroke;
		}
		if ((gauge.options & 0x20) > 0)
		{
			longTickStroke=shortTickStroke=minorTickStroke;
		}

		// Option 1 enables major ticks and option 2 minor ticks; minor ticks also need a positive
		// spacing, which keeps the inner loop from running forever.
		boolean showTickUnitLongAngle = (gauge.options & 1) > 0;
		boolean showTickUnitShortAngle = ((gauge.options & 2)>0) && (tickUnitSpacing > 0);
		if (showTickUnitLongAngle) {
			drawTickLine(canvas, angleStart, longTickStroke, tickUnitLongLength, gauge.tickColor);
			drawTickLine(canvas, angleEnd, longTickStroke, tickUnitLongLength, gauge.tickColor);
		}		
		// Major ticks are drawn from min up to but excluding max; max already got its tick in the
		// step above.
		for (double i = gauge.minValue; i < gauge.maxValue; i += tickRawSpacing) {
			if (showTickUnitLongAngle) {
				drawTickLine(canvas, valueToAngle(i), shortTickStroke, tickUnitLongLength, gauge.tickColor);
			}
			if (showTickUnitShortAngle)
			{
				for (double j = i; j < (i + tickRawSpacing); j += tickUnitSpacing) {
					// With major ticks shown, the minor tick that would coincide with a major one
					// is skipped.
					if(showTickUnitLongAngle &&(j==i)){
						continue;
					}
					if(showTickUnitLongAngle &&(j== (i + tickRawSpacing))){
						continue;
					}
					drawTickLine(canvas, valueToAngle(j), minorTickStroke, tickUnitShortLength, gauge.minorTickColor);
				}
			}			
		}
		// Option 0x10000 draws numeric labels in style colour 2.
		if((gauge.options&0x10000)>0) {
			paint.setColor(((ColorValue)gauge.styleAttributes.getValue(2)).getColor());
  		    paint.setStyle(Paint.Style.FILL_AND_STROKE);
  			double tempTickRawSpacing = tickRawSpacing;
		    // Labels are thinned on small dials: five intervals apart below 3 text heights of
		    // radius, two apart below 5.
		    if(radius<3.0*textHeight) {
  		    	tempTickRawSpacing = 5 * tickRawSpacing;
  		    }else if(radius<5.0*textHeight){
  		    	tempTickRawSpacing = 2 * tickRawSpacing;
  		    }
		    double i=gauge.minValue;
		    double lastLabel=-1;
		    double shown = 0;
  		    while(i<=gauge.maxValue) {
  		    	// Accumulated floating error could leave i just short of max; a value within a
  		    	// tiny fraction of the spacing snaps to max so its label is drawn.
  		    	if(Math.abs(i-gauge.maxValue) < (tempTickRawSpacing/10000000000.0)){
  		    		i = gauge.maxValue;
  		    	}
  		    	// Labels are integers, so values that truncate to the same integer are drawn only
  		    	// once.
  		    	if ((lastLabel!=(int) i) || (lastLabel == -1)) {
  		    		drawTickLabel(canvas,i); 
  		    	}
  		    	shown=i;
  		    	lastLabel = (int) i;
  		    	i+=tempTickRawSpacing;  		    	  		    	
  		    }
  		    // When the stepping misses max, a final max label is added only if it is more than 0.2
  		    // of an interval away from the last one, to avoid overlap.
  		    if((shown!=gauge.maxValue)&&(gauge.maxValue - shown)>(0.2 * tickRawSpacing)) {
  		    	drawTickLabel(canvas,gauge.maxValue);  		    	
  		    }
		}
	}

	private void drawTickLine(Canvas canvas, double angle, int strokeWidth, int tickUnitLength, int color) {
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		// Ticks start on the needle circle and extend inward by their length.
		final int startRadius = (int) (radius * getNeedleRadius());
		final int startPointX = computeX(angle, startRadius);
		final int startPointY = computeY(angle, startRadius);
		final int stopRadius = startRadius - tickUnitLength;
		final int stopPointX = computeX(angle, stopRadius);
		final int stopPointY = computeY(angle, stopRadius);
		canvas.drawLine(startPointX, startPointY, stopPointX, stopPointY, paint);
	}

	@Override
	protected void onSizeChanged(int width, int height, int previousWidth, int previousHeight) {
		super.onSizeChanged(width, height, previousWidth, previousHeight);
		// The centre may sit anywhere in the view, and the radius is then limited by the view
		// edges on each side the dial sweeps.
		centerX = (int)Math.round(width * gauge.centerXRatio);
		centerY = (int)Math.round(height * gauge.centerYRatio);
		bounds.set(0, 0, width, height);
		// The starting limit is the full smaller dimension, not half, so an unswept side does not
		// constrain the radius.
		double maxRadius=Math.min(bounds.width(),bounds.height());
		double quadrant1MaxRadius=Math.min(centerX - bounds.left,centerY - bounds.top);
		double quadrant2MaxRadius=Math.min(bounds.right - centerX,centerY - bounds.top);
		double quadrant3MaxRadius=Math.min(bounds.right - centerX,bounds.bottom - centerY);
		double quadrant4MaxRadius=Math.min(centerX - bounds.left,bounds.bottom - centerY);
		if(isInRange(0)&&(quadrant1MaxRadius<maxRadius)) {
			maxRadius = quadrant1MaxRadius;
		}
		if(isInRange(1)&&(quadrant2MaxRadius<maxRadius)){
			maxRadius = quadrant2MaxRadius;
		}
		if(isInRange(2)&&(quadrant3MaxRadius<maxRadius)){
			maxRadius = quadrant3MaxRadius;
		}
		if(isInRange(3)&&(quadrant4MaxRadius<maxRadius)){
			maxRadius = quadrant4MaxRadius;
		}		
		radius = (int) Math.floor(maxRadius);
		// SVG drawables are rendered to bitmaps at a fixed size, so they are recycled and dropped
		// here and rebuilt at the new size on the next draw.
		if(gauge.borderDrawable instanceof SvgDrawable) {
			((SvgDrawable)gauge.borderDrawable).recycleBitmap();
			gauge.borderDrawable=null;
		}
		if(gauge.backgroundDrawable instanceof SvgDrawable) {
			((SvgDrawable)gauge.backgroundDrawable).recycleBitmap();
			gauge.backgroundDrawable=null;
		}
		if(gauge.centerDrawable instanceof SvgDrawable) {
			((SvgDrawable)gauge.centerDrawable).recycleBitmap();
			gauge.centerDrawable=null;
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (radius == 5) {  
			return;
		}
		if(gauge.frame!=null) {
			gauge.frame.draw(canvas,this,null);
		}		
		// The font in style slot 4 is applied first, so the text height and labels measured later
		// use it.
		FontHolder fontHolder =  ((FontHolder)gauge.styleAttributes.getValue(4));
		fontHolder.applyTo(paint);					    
		String sampleText = strings[1];
		paint.getTextBounds(sampleText, 0, sampleText.length(), bounds);
		textHeight = bounds.height();
		drawBackground(canvas);
		// Zone mode replaces the needle and centre image with filled coloured segments; ticks are
		// drawn in both modes.
		if (gauge.zoneMode) {
			drawColorZones(canvas);
		}
		drawTicks(canvas);
		if (gauge.zoneMode==false) {
			drawNeedle(canvas);
			drawCenterImage(canvas);	
		}
	}

	private void drawColorZones(Canvas canvas) {
		// An empty or inverted range draws no zones.
		double rawInterval = gauge.maxValue - gauge.minValue;
		if (rawInterval <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		final int outerRadius = (int) (radius * getNeedleRadius());
		int strokeWidth = getTickInset();
		// Zones default to the tick inset in thickness; a positive zoneThicknessRatio uses that
		// share of the outer radius instead.
		if (gauge.zoneThicknessRatio > 0) {
			strokeWidth = (int) (outerRadius * gauge.zoneThicknessRatio);
		}
		final double segmentRawInterval = computeColorStep();
		// Segments fill from min only up to the current value, each a quadrilateral between the
		// outer circle and the circle one thickness inside it.
		for (double i = gauge.minValue; i < gauge.currentValue; i += segmentRawInterval) {
			double startAngle = valueToAngle(i);
			double endAngle = valueToAngle(i + segmentRawInterval);
			int color=gauge.zoneColor;
			if(gauge.zoneGradient!=null) {
				// With a gradient, the colour is taken at the segment start's percentage of the
				// range; for example min 0, max 200 and i = 50 gives 25.
				int percentRaw = (int) ((i-gauge.minValue)/rawInterval*100.0); 
				color= gauge.zoneGradient.getColor(percentRaw);
			}
			shapePath.reset();
			shapePath.moveTo(computeX(startAngle, outerRadius - strokeWidth), computeY(startAngle, outerRadius - strokeWidth));
			shapePath.lineTo(computeX(startAngle, outerRadius), computeY(startAngle, outerRadius));
			shapePath.lineTo(computeX(endAngle, outerRadius), computeY(endAngle, outerRadius));
			shapePath.lineTo(computeX(endAngle, outerRadius - strokeWidth), computeY(endAngle, outerRadius - strokeWidth));
			shapePath.close();
			paint.setColor(color);
			canvas.drawPath(shapePath, paint);
		}
	}

	private int computeX(double angle, int mainRadius) {
		angle = Math.toRadians(angle);
		double x = Math.floor(Math.cos(angle) * mainRadius + 0.5);
		return centerX + (int) x;
	}

	private void drawArcSegment(Canvas canvas, int stroke, int startAngle, int endAngle) {
		paint.setStrokeWidth(stroke);
		paint.setColor(gauge.minorTickColor);
		int sweepAngle = endAngle - startAngle;
		if (sweepAngle == 0) {
			return;
		}
		int arcRadius = (int) (radius * getNeedleRadius());
		arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
		arcRadius = (int) (radius * getNeedleRadius()) - getTickInset();
		arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
	}

	private void drawCenterImage(Canvas canvas) {
		// The centre size is rounded to the nearest pixel; an image fits an r-by-r box, while the
		// fallback circle uses r as its radius.
		int r = (int) Math.floor(radius*gauge.centerSizeRatio+0.5);
		if (!StringUtils.isEmpty(gauge.centerImagePath) ){
			// Bounds are set before loadDrawable, because it decodes at this size.
			bounds.set(centerX - r / 2, centerY - r / 2, centerX + r / 2, centerY + r / 2);
			if(gauge.centerDrawable == null) {
				gauge.centerDrawable = loadDrawable(gauge.centerImagePath);
			}			
		}
		if (gauge.centerDrawable != null) {		
			DrawableUtils.drawInBounds(gauge.centerDrawable, canvas, bounds, true);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(gauge.centerColor);
			canvas.drawCircle(centerX, centerY, r, paint);
		}
	}

	private double computeLabelRadius() {
		// Option 0x20000 places labels in a ring outside the ticks: getNeedleRadius shrinks the
		// tick circle by one text height ratio, and labels sit half a text height inside the outer
		// ratio plus a small 0.02 margin.
		if((gauge.options&0x20000)>0) {
			double ratio=gauge.radiusRatio-getTextHeightRatio()/2.0+0.02;
			if((gauge.options&0x40000)>0) {
				// limit the label circle to the space above the center
				double maxOffset=centerY-textHeight;
				// Rotated outside labels must not rise above the top of the view, so the ratio is
				// capped at the space above the centre.
				if((radius*ratio>maxOffset)&&(radius!=0)) {
					ratio=maxOffset/radius;
				}
			}
			return ratio;
		}
		// Otherwise labels sit inside the ticks, one mark length plus one text height in from the
		// outer ratio.
		return gauge.radiusRatio-(double)getMarkLength()/radius-getTextHeightRatio();
	}

	private double getNeedleRadius() {
		double needleRadius= gauge.radiusRatio;
		if((gauge.options&0x20000)>0) {
			needleRadius-=getTextHeightRatio();
		}
		return needleRadius;
	}

	private int getMarkLength() {
		int length=getTickInset();
// Option 8 doubles the major mark length; for example radius 200 gives an inset of 14 and a mark
// length of 28.
if((gauge.options&8)>0) {
			length*=2;
		}
		return length;

	}

	private int getTickInset() {
		// Option 0x40 replaces the 7 percent-of-radius inset with a one-thin-stroke length.
		if((gauge.options&0x40)>0){
		    return MathUtils.thinStroke;
		}else {
			return (int) Math.floor(radius*0.07); 
		}
	}

	/**
	 * Zone segments start at the minor tick spacing and are halved for each width threshold passed
	 * (64, 128 and 256 sp), so a view wider than 256 sp uses an eighth of it.
	 */
	private double computeColorStep() {
		double stepRaw = toTickUnit(computeTickInterval());
		int width = getWidth();
		if (width > MathUtils.toPixels(64,TypedValue.COMPLEX_UNIT_SP)) {
			stepRaw = stepRaw / 2;
		}
		if (width > MathUtils.toPixels(128,TypedValue.COMPLEX_UNIT_SP)) {
			stepRaw = stepRaw / 2;
		}
		if (width > MathUtils.toPixels(256,TypedValue.COMPLEX_UNIT_SP)) {
			stepRaw = stepRaw / 2;
		}
		return stepRaw;
	}

	/**
	 * Picks a power of ten one step below the range, then refines it: range 100 gives 10 (10
	 * lines), range 25 gives 10 with 3 lines, halved to 5, and range 15 gives 2 lines, divided by
	 * 5 to 2. An interval of exactly 1 is never refined, and an empty range yields 1.
	 */
	private double computeTickInterval() {
		double diff = gauge.maxValue - gauge.minValue;
		if (diff <= 0) {
			return 1;
		}
		double interval = Math.pow(10.0, (int) Math.ceil(Math.log10(diff)));
		interval = interval / 10.0;
		int lines = (int) Math.ceil(diff / interval);
		if (interval != 1.0) {
			if (lines < 3) {
				interval = interval / 5;
			} else if (lines < 5) {
				interval = interval / 2;
			}
		}
		return interval;
	}

	/**
	 * Maps value linearly onto the sweep from startAngle, clamping to min and max; for example min
	 * 0, max 100, start 135, end 405 and value 50 give 270. Only the magnitude of the sweep is
	 * used, so the dial always turns clockwise from startAngle.
	 */
	private double valueToAngle(double value) {
		double range=gauge.maxValue - gauge.minValue;
		if(range==0){
			return gauge.startAngle;
		}
		double angleStart=gauge.startAngle;
		double angleAmplitude=Math.abs(gauge.endAngle-gauge.startAngle);
		if(angleAmplitude==0){
			return angleStart;
		}
		double pct=(value-gauge.minValue)/range;
		if(pct<0){
			pct=0;
		}
		if(pct>1){
			pct=1;
		}
		return angleStart + (pct * angleAmplitude);
	}
	private double getTextHeightRatio() {
		// Text height is padded by 30 percent and expressed as a share of the radius.
		return textHeight*1.3 / radius;
	}
    /**
     * Drops the drawing objects; the view must not be drawn afterwards, because onDraw uses them
     * without checks.
     */
    public final void release()
    {	
    	bounds=null;  
    	arcBounds=null;
    	paint=null;
    	clipPath=null;
    	shapePath=null;    
    }
	private final Drawable loadDrawable(String path) {
		DecodeOptions decodeOpt=ImageLoader.newDefaultOptions();
		decodeOpt.setRequestedSize(bounds.width(),bounds.height());
		return ImageLoader.drawableFromPath(path,decodeOpt);
	}
	private static String decodeString(char e[])
	{
		int bk=e.length;		
		while(bk>0x00)
		{		
		   --bk;
		   // Each character is XORed with one of five key values chosen by its index modulo 5, and
		   // the result is interned.
		   e[bk]=(char)(e[bk]^(bk%0x05==0x00?0x29:bk%0x05==0x01?0x3A:bk%0x05==0x02?0x5A:bk%0x05==0x03?0x07:0x36));

		}
		return new String(e).intern();
	}
	private static char[] toCharArray(String s)
	{
		char[] b=s.toCharArray();
		if(b.length==1){
			b[0]^=0x36;
		}
		return b;
	}

}
