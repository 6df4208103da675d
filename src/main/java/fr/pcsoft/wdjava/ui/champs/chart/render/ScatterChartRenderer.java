/*
 * Draws a scatter chart by reusing the standard two-axis layout, scale and axes and replacing only
 * the series drawing. Each value becomes a filled disc in its series colour, placed with the
 * parent's x() and y() mappings and scaled by the animation.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;

/**
 * Nuage de points : les axes du graphe standard, un disque par valeur.
 */
class ScatterChartRenderer extends StandardChartRenderer
{
	ScatterChartRenderer(ChartModel model)
	{
		super(model);
	}

	@Override
	protected void dessinerSeries(Canvas canvas, int n)
	{
		paint.setStyle(Paint.Style.FILL);
		// The disc radius follows the label text size, so a 16 px font gives discs of radius 4.
		float rayon = labelPaint.getTextSize() / 4;
		for (int s = 0; s < model.getSeriesCount(); s++)
		{
			paint.setColor(couleur(s));
			for (int i = 0; i < n; i++)
			{
				canvas.drawCircle(x(i), y(valeur(s, i) * getScale()), rayon, paint);
			}
		}
	}
}
