/*
 * Lays out and draws two-axis charts: lines, areas, grouped bars and stacked bars. draw() first
 * computes a rounded value range, then sizes the series area from the Y label widths and from the
 * number of X label rows. After that it draws the Y gridlines and X labels, and finally calls
 * dessinerSeries inside a clip. The fields zone, min, max, xDebut and xFin are shared by x(), y()
 * and the subclasses. They are only valid after draw() has set them, so subclasses must call those
 * mappings from dessinerSeries. When the model has a value type, the X axis is placed by time
 * through the TimeAxis.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.ChartMath;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxisModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.TickScale;

/**
 * Graphes sur deux axes : courbes, aires, histogrammes (groupés ou empilés). Les ordonnées sont graduées par pas
 * ronds ; les abscisses sont les points rangés (libellés) ou des instants (TimeAxis : graduations de l'unité choisie,
 * puis une rangée par unité supérieure).
 */
class StandardChartRenderer extends ChartRenderer
{
	/**
	 * Reconfigured on every draw(); abscisses() reads the step, offset and tick count that
	 * configure() computed.
	 */
	private final TimeAxis axeTemps = new TimeAxis();
	/** Zone des séries. */
	protected final Rect zone = new Rect();
	/**
	 * Rounded range of the Y axis, always a multiple of the tick step, with zero inside it.
	 */
	protected double min;
	protected double max;
	/** Abscisses : début et fin de la zone des points (une demi-case de marge pour les histogrammes). */
	private float xDebut;
	private float xFin;

	StandardChartRenderer(fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel model)
	{
		super(model);
	}

	private boolean isHistogramme()
	{
		ChartType type = model.getConfig().getChartType();
		return type == ChartType.BAR || type == ChartType.STACKED_BAR;
	}

	@Override
	public void draw(Canvas canvas, int largeur, int hauteur)
	{
		int n = nbPoints();
		if (n <= 0 || model.getSeriesCount() == 0)
		{
			return;
		}
		calculerOrdonnees(n);
		int hLigne = (int) Math.ceil(ChartMath.getTextHeight(labelPaint));
		// The step is recomputed from the already rounded range so the labels match the gridlines;
		// the loop bound adds half a step so accumulated floating error does not drop the last
		// tick at max.
		double pas = pasRond((max - min) / 5);
		float largeurLibelles = 0;
		for (double v = min; v <= max + pas / 2; v += pas)
		{
			largeurLibelles = Math.max(largeurLibelles, labelPaint.measureText(libelle(v)));
		}
		// The left edge leaves room for the widest Y label. The bottom is provisional because the
		// number of X label rows is not known yet; width() does not depend on it, so the histogram
		// margin below can already be computed.
		zone.set((int) largeurLibelles + 2 * ChartConstants.textPadding, hLigne / 2, largeur - ChartConstants.textPadding - hLigne, 0);
		// Bars need half a slot on each side so the first and last bars stay inside the zone.
		// Example: width 400 with 4 points gives a margin of 50.
		float marge = isHistogramme() ? zone.width() / (2f * n) : 0;
		xDebut = zone.left + marge;
		xFin = zone.right - marge;
		int rangees = 1;
		if (model.getValueType() != null && n > 1)
		{
			axeTemps.setRowHeight(hLigne);
			long t0 = model.getTickScale().getValue(model.getFirstIndex());
			long t1 = model.getTickScale().getValue(model.getLastIndex());
			// Passes pixels per tick unit over the span of the visible points (at least 1 to avoid
			// dividing by zero) and the mean gap between consecutive points.
			axeTemps.configure(model, t0, t1, (xFin - xDebut) / (double) Math.max(1, t1 - t0), (t1 - t0) / (double) (n - 1), labelPaint, model.getXAxis());
			rangees = Math.max(1, axeTemps.getTickCount());
		}
		// The zone bottom is fixed only now, leaving one text row per time-axis row (at least one
		// row).
		zone.bottom = hauteur - rangees * hLigne - ChartConstants.textPadding;

		// Graduations des ordonnées
		ChartAxisModel axeY = model.getYAxis();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		for (double v = min; v <= max + pas / 2; v += pas)
		{
			float y = y(v);
			paint.setColor(axeY.getLineColor().getArgb());
			canvas.drawLine(zone.left, y, zone.right, y, paint);
			labelPaint.setColor(axeY.getLabelColor().getArgb());
			labelPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(libelle(v), zone.left - ChartConstants.textPadding, y - labelPaint.getFontMetrics().ascent / 2, labelPaint);
		}
		labelPaint.setTextAlign(Paint.Align.LEFT);
		abscisses(canvas, n, hLigne);
		canvas.save();
		// The clip reaches one pixel below the zone so series lying on the baseline are not cut
		// off; save/restore keeps the clip off later drawing.
		canvas.clipRect(zone.left, 0, zone.right, zone.bottom + 1);
		dessinerSeries(canvas, n);
		canvas.restore();
	}

	/** Plage des ordonnées : les valeurs (empilées pour l'histogramme empilé) et zéro. */
	private void calculerOrdonnees(int n)
	{
		// Starting both bounds at 0 keeps zero inside the range even when every value has the same
		// sign.
		min = 0;
		max = 0;
		boolean empile = model.getConfig().getChartType() == ChartType.STACKED_BAR;
		for (int i = 0; i < n; i++)
		{
			double positif = 0, negatif = 0;
			for (int s = 0; s < model.getSeriesCount(); s++)
			{
				double v = valeur(s, i);
				// Stacked bars add positives and negatives separately because they pile up on
				// opposite sides of zero. Example: values 3, -2 and 4 at a point give positif 7
				// and negatif -2; the grouped chart would give 4 and -2.
				if (empile)
				{
					positif += Math.max(0, v);
					negatif += Math.min(0, v);
				}
				else
				{
					positif = Math.max(positif, v);
					negatif = Math.min(negatif, v);
				}
			}
			max = Math.max(max, positif);
			min = Math.min(min, negatif);
		}
		// A flat range would make the step 0 and divide by zero in y(), so it is widened to one
		// unit.
		if (max == min)
		{
			max = min + 1;
		}
		double pas = pasRond((max - min) / 5);
		// The bounds are widened outward to whole steps. Example: min -4 and max 13 give a step of
		// pasRond(3.4) = 5, so the range becomes -5 to 15.
		min = Math.floor(min / pas) * pas;
		max = Math.ceil(max / pas) * pas;
	}

	/** Pas de graduation : 1, 2 ou 5 fois une puissance de 10, au moins la valeur donnée. */
	static double pasRond(double pas)
	{
		// The largest power of ten not above the input. Example: 0.37 gives 0.1; then 1x and 2x
		// are too small, so 0.5 is returned. An input of 3 returns 5, and 7 returns 10.
		double puissance = Math.pow(10, Math.floor(Math.log10(pas)));
		for (int facteur : new int[] {1, 2, 5, 10})
		{
			if (facteur * puissance >= pas)
			{
				return facteur * puissance;
			}
		}
		return 10 * puissance;
	}

	/**
	 * Converts a point index counted from the visible start into the model's absolute index.
	 */
	protected final double valeur(int serie, int point)
	{
		return model.getValue(serie, model.getFirstIndex() + point);
	}

	protected final float y(double valeur)
	{
		// Linear map where min lands on zone.bottom and max on zone.top. Example: min 0, max 10,
		// bottom 300 and height 200 put the value 5 at y = 200.
		return (float) (zone.bottom - (valeur - min) / (max - min) * zone.height());
	}

	/** Abscisse du point : à sa place dans le temps, sinon au milieu de sa case. */
	protected final float x(int point)
	{
		int n = nbPoints();
		TickScale abscisses = model.getTickScale();
		if (model.getValueType() != null && n > 1)
		{
			long t0 = abscisses.getValue(model.getFirstIndex());
			long t1 = abscisses.getValue(model.getLastIndex());
			// Placement is proportional to the point's time between the first and last visible
			// points. The span is forced to at least 1 so equal times do not divide by zero.
			return xDebut + (xFin - xDebut) * (abscisses.getValue(model.getFirstIndex() + point) - t0) / (float) Math.max(1, t1 - t0);
		}
		// Without time, point i is centred in the i-th of n equal slots. Example: width 400 with 4
		// points puts point 0 at left + 50.
		return zone.left + zone.width() * (point + 0.5f) / n;
	}

	private void abscisses(Canvas canvas, int n, int hLigne)
	{
		ChartAxisModel axeX = model.getXAxis();
		paint.setColor(axeX.getLineColor().getArgb());
		canvas.drawLine(zone.left, zone.bottom, zone.right, zone.bottom, paint);
		labelPaint.setColor(axeX.getLabelColor().getArgb());
		// Labels points one by one when there is no time, or when there is a single timed point,
		// which has no span to graduate; that single point gets the row-0 tick label of its own
		// time.
		if (model.getValueType() == null || n < 2)
		{
			for (int i = 0; i < n; i++)
			{
				String texte = model.getValueType() == null ? model.getLabel(model.getFirstIndex() + i) : axeTemps.getTickLabel(0, model.getTickScale().getValue(model.getFirstIndex()), axeX);
				canvas.drawText(texte, x(i) - labelPaint.measureText(texte) / 2, zone.bottom + ChartConstants.textPadding - labelPaint.getFontMetrics().ascent, labelPaint);
			}
			return;
		}
		// Graduations de l'unité de base, puis les rangées des unités supérieures
		long t0 = model.getTickScale().getValue(model.getFirstIndex());
		long t1 = model.getTickScale().getValue(model.getLastIndex());
		double echelle = (xFin - xDebut) / (double) Math.max(1, t1 - t0);
		// Rounded pixel width of one base step; the ticks below are spaced by this whole number
		// from the first offset until they pass xFin (half a pixel of tolerance).
		int largeurPas = (int) Math.round(axeTemps.getStepMillis() * echelle);
		int nbGraduations = 0;
		for (int i = 1; xDebut + axeTemps.getFirstOffset() + (i - 1) * largeurPas <= xFin + 0.5f; i++)
		{
			float x = xDebut + axeTemps.getFirstOffset() + (i - 1) * largeurPas;
			canvas.drawLine(x, zone.bottom, x, zone.bottom + ChartConstants.textPadding, paint);
			String texte = axeTemps.getTickLabel(i, t0, axeX);
			canvas.drawText(texte, x - labelPaint.measureText(texte) / 2, zone.bottom + ChartConstants.textPadding - labelPaint.getFontMetrics().ascent, labelPaint);
			nbGraduations = i;
		}
		// Further rows (coarser units) are drawn only when the axis has more than one row, using
		// the tick count just drawn plus one.
		if (axeTemps.getTickCount() > 1)
		{
			axeTemps.drawGridLines(canvas, (int) xDebut, zone.bottom + ChartConstants.textPadding, nbGraduations + 1, largeurPas, labelPaint, axeX, 1f);
		}
	}

	/** Les séries du type du graphe, à l'échelle de l'animation. */
	protected void dessinerSeries(Canvas canvas, int n)
	{
		ChartType type = model.getConfig().getChartType();
		int nbSeries = model.getSeriesCount();
		// The baseline for bars and areas is the zero value clamped into the range, so it always
		// stays inside the zone.
		float zero = y(Math.max(min, Math.min(max, 0)));
		// La case d'un point : le plus petit écart entre deux points voisins
		float largeurCase = xFin - xDebut;
		for (int i = 1; i < n; i++)
		{
			largeurCase = Math.min(largeurCase, x(i) - x(i - 1));
		}
		// Evenly spaced or single points use equal slots, matching the centring in x().
		if (n == 1 || model.getValueType() == null)
		{
			largeurCase = zone.width() / (float) n;
		}
		// Running tops of the positive and negative piles for each point, in pixels; 0 means
		// nothing is piled yet, so the pile starts from the zero line.
		float[] cumul = new float[n];
		float[] cumulNegatif = new float[n];
		for (int s = 0; s < nbSeries; s++)
		{
			paint.setColor(couleur(s));
			Path trace = new Path();
			for (int i = 0; i < n; i++)
			{
				double v = valeur(s, i) * getScale();
				float x = x(i);
				switch (type)
				{
					case BAR:
						// Grouped bars share 80% of the slot. Example: a slot of 100 with 2 series
						// gives bars 40 wide, series 0 from x-40 to x and series 1 from x to x+40.
						float l = largeurCase * 0.8f / nbSeries;
						float gauche = x - largeurCase * 0.4f + s * l;
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(gauche, Math.min(y(v), zero), gauche + l, Math.max(y(v), zero), paint);
						break;
					case STACKED_BAR:
						float[] pile = v < 0 ? cumulNegatif : cumul;
						float bas = pile[i] == 0 ? zero : pile[i];
						// The bar's pixel height is the value's offset from the zero line, stacked
						// on the current top of the pile with the same sign.
						float haut = bas - (zero - y(v));
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(x - largeurCase * 0.4f, Math.min(bas, haut), x + largeurCase * 0.4f, Math.max(bas, haut), paint);
						pile[i] = haut;
						break;
					default:
						if (i == 0)
						{
							trace.moveTo(x, y(v));
						}
						else
						{
							trace.lineTo(x, y(v));
						}
				}
			}
			if (type == ChartType.AREA)
			{
				// The line is closed down to the baseline so the area fills between the curve and
				// zero.
				trace.lineTo(x(n - 1), zero);
				trace.lineTo(x(0), zero);
				trace.close();
				paint.setStyle(Paint.Style.FILL);
				// Alpha is set after setColor, so each series keeps its own colour while the
				// overlap stays visible; the next setColor resets it.
				paint.setAlpha(160);
				canvas.drawPath(trace, paint);
			}
			else if (type != ChartType.BAR && type != ChartType.STACKED_BAR)
			{
				paint.setStyle(Paint.Style.STROKE);
				// Line width grows with the label size, giving 2 px for 12 px text.
				paint.setStrokeWidth(2 * labelPaint.getTextSize() / 12);
				canvas.drawPath(trace, paint);
			}
		}
	}
}
