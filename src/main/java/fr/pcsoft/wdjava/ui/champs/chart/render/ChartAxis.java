/*
 * Pie renderer: the first series' non-negative values share 360 degrees in proportion, starting at
 * the top and going clockwise. A first pass builds the labels and measures the widest text. The
 * radius is then fitted to leave room for the labels, sectors are drawn with an animated sweep,
 * and labels are laid out and drawn last.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartMath;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.utils.Bounds;

/**
 * Graphe circulaire (secteurs) de la première série : un secteur par point, depuis midi dans le sens des aiguilles,
 * chacun libellé autour du cercle (AxisLabel : libellé, valeur, pourcentage).
 */
class ChartAxis extends ChartRenderer
{
	float centerX;
	float centerY;
	float radius;

	ChartAxis(ChartModel model)
	{
		super(model);
	}

	@Override
	public void draw(Canvas canvas, int largeur, int hauteur)
	{
		int n = nbPoints();
		double total = 0;
		for (int i = 0; i < n; i++)
		{
			total += Math.max(0, model.getValue(0, model.getFirstIndex() + i));
		}
		// Nothing is drawn without points or series, or when no value is positive; this also keeps
		// total from being a zero divisor.
		if (n == 0 || model.getSeriesCount() == 0 || total <= 0)
		{
			return;
		}
		centerX = largeur / 2f;
		centerY = hauteur / 2f;
		AxisLabel[] libelles = new AxisLabel[n];
		// Android arc angles run clockwise from three o'clock, so -90 starts at the top. Example:
		// values 1 and 3 give total 4, sectors of 90 and 270 degrees, labelled 25 % and 75 %.
		double angle = -90;
		float place = 0;
		for (int i = 0; i < n; i++)
		{
			double v = Math.max(0, model.getValue(0, model.getFirstIndex() + i));
			double etendue = 360 * v / total;
			libelles[i] = new AxisLabel(this, angle, etendue);
			libelles[i].setFirstText(model.getLabel(model.getFirstIndex() + i));
			libelles[i].setSecondText(libelle(v));
			libelles[i].setThirdText(Math.round(100 * v / total) + " %");
			place = Math.max(place, Math.max(labelPaint.measureText(model.getLabel(model.getFirstIndex() + i)), labelPaint.measureText(libelle(v))));
			angle += etendue;
		}
		int hLigne = (int) Math.ceil(ChartMath.getTextHeight(labelPaint));
		radius = Math.max(1, Math.min(centerX - place, centerY - 3 * hLigne) - ChartConstants.labelGap);
		RectF cercle = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		angle = -90;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < n; i++)
		{
			double etendue = 360 * Math.max(0, model.getValue(0, model.getFirstIndex() + i)) / total;
			paint.setColor(couleur(i));
			// Only the sweep is scaled, while start angles use full extents, so each sector grows
			// from its own start.
			canvas.drawArc(cercle, (float) angle, (float) etendue * getScale(), true, paint);
			angle += etendue;
		}
		labelPaint.setColor(model.getXAxis().getLabelColor().getArgb());
		Bounds bornes = new Bounds();
		for (AxisLabel libelle : libelles)
		{
			libelle.layoutBounds(hLigne, 0, bornes);
			libelle.drawText(canvas, bornes.getRect().left, bornes.getRect().top, hLigne);
		}
	}
}
