/*
 * Draws a radar chart from the model: one ray per visible point, spread evenly clockwise from the
 * top, and one closed outline per series. A first pass finds the largest value over every series
 * and visible point; that value sets the scale, so a value equal to it reaches the end of its ray.
 * Rays and point labels are drawn in the X axis colours. Each series outline is then drawn in the
 * series colour, with its values multiplied by the animation scale.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartMath;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;

/**
 * Graphe radar : un rayon par point (depuis midi), chaque série reliant ses valeurs sur les rayons ; l'extrémité des
 * rayons vaut la plus grande valeur.
 */
class RadarChartRenderer extends ChartRenderer
{
	RadarChartRenderer(ChartModel model)
	{
		super(model);
	}

	@Override
	public void draw(Canvas canvas, int largeur, int hauteur)
	{
		int n = nbPoints();
		double max = 0;
		for (int s = 0; s < model.getSeriesCount(); s++)
		{
			for (int i = 0; i < n; i++)
			{
				max = Math.max(max, model.getValue(s, model.getFirstIndex() + i));
			}
		}
		// A polygon needs at least three rays, and a positive maximum is needed because every
		// radius is divided by it; otherwise nothing is drawn.
		if (n < 3 || max <= 0)
		{
			return;
		}
		float cx = largeur / 2f, cy = hauteur / 2f;
		float hLigne = ChartMath.getTextHeight(labelPaint);
		// Leaves room outside the rays for one line of label text plus a gap on each side.
		// Example: a 400 x 300 view gives cy = 150; with 20 px text and a gap of 4, the ray length
		// is 150 - 20 - 8 = 122.
		float rayon = Math.min(cx, cy) - hLigne - 2 * ChartConstants.labelGap;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(model.getXAxis().getLineColor().getArgb());
		labelPaint.setColor(model.getXAxis().getLabelColor().getArgb());
		labelPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < n; i++)
		{
			// The angle starts at noon and turns clockwise: sin gives x, and minus cos gives y
			// because screen y grows downward. Point 1 of 4 gives π/2, which points right.
			double a = 2 * Math.PI * i / n;
			canvas.drawLine(cx, cy, cx + (float) (rayon * Math.sin(a)), cy - (float) (rayon * Math.cos(a)), paint);
			// Labels sit half a text line beyond the ray end; subtracting half the (negative)
			// ascent moves the baseline down so the text is centred vertically on that spot.
			float r = rayon + ChartConstants.labelGap + hLigne / 2;
			canvas.drawText(model.getLabel(model.getFirstIndex() + i), cx + (float) (r * Math.sin(a)),
				cy - (float) (r * Math.cos(a)) - labelPaint.getFontMetrics().ascent / 2, labelPaint);
		}
		labelPaint.setTextAlign(Paint.Align.LEFT);
		paint.setStrokeWidth(2);
		for (int s = 0; s < model.getSeriesCount(); s++)
		{
			Path trace = new Path();
			for (int i = 0; i < n; i++)
			{
				double a = 2 * Math.PI * i / n;
				// A value is turned into a fraction of the ray by dividing by the shared maximum,
				// then scaled by the animation. Example: value 5, max 10, scale 1, ray 122 gives r
				// = 61.
				float r = (float) (rayon * model.getValue(s, model.getFirstIndex() + i) / max * getScale());
				float x = cx + (float) (r * Math.sin(a)), y = cy - (float) (r * Math.cos(a));
				if (i == 0)
				{
					trace.moveTo(x, y);
				}
				else
				{
					trace.lineTo(x, y);
				}
			}
			// Closing the path joins the last ray back to the first, so each series draws as a
			// closed polygon.
			trace.close();
			paint.setColor(couleur(s));
			canvas.drawPath(trace, paint);
		}
	}
}
