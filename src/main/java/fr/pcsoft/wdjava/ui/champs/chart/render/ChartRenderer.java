/*
 * Common base of chart renderers. It holds the model, a drawing paint, a text paint sized to 12
 * density-independent pixels, and the animation scale that subclasses apply while drawing.
 * Subclasses implement draw; drawOverlay marks a position over the finished chart, and dispose is
 * an empty hook.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import fr.pcsoft.wdjava.ui.champs.chart.ChartConstants;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartConfig;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;

/**
 * Dessin d'un type de graphe. L'échelle (de 0 à 1) fait croître les valeurs pendant l'animation d'affichage.
 */
public abstract class ChartRenderer
{
	/** Couleurs des séries, dans l'ordre. */
	static final int[] COULEURS = {0xFF1E66C8, 0xFFE8730C, 0xFF2E9E3A, 0xFFD0312D, 0xFF8A4DC2, 0xFF7A5230};

	protected final ChartModel model;
	protected final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float scale = 1.0f;

	protected ChartRenderer(ChartModel model)
	{
		this.model = model;
		// Uses the system display density: with density 2 the text is 24 pixels.
		labelPaint.setTextSize(12 * Resources.getSystem().getDisplayMetrics().density);
	}

	public final ChartModel getModel()
	{
		return model;
	}

	public final float getScale()
	{
		return scale;
	}

	public final void setScale(float scale)
	{
		this.scale = scale;
	}

	/** Nombre de points dessinés. */
	protected final int nbPoints()
	{
		// No tick scale means no points were set, so nothing is drawn.
		return model.getTickScale() == null ? 0 : model.getLastIndex() - model.getFirstIndex() + 1;
	}

	protected static int couleur(int serie)
	{
		// Series beyond the palette wrap around: with six colours, series 7 gets the second.
		return COULEURS[serie % COULEURS.length];
	}

	/** Valeur affichée : sans décimale inutile. */
	protected static String libelle(double valeur)
	{
		// Example: 3.0 gives "3", and 2.456 rounds to "2.46".
		return valeur == Math.rint(valeur) ? String.valueOf((long) valeur) : String.valueOf(Math.round(valeur * 100) / 100.0);
	}

	public abstract void draw(Canvas canvas, int largeur, int hauteur);

	/** Repère de la position désignée (x, y) par-dessus le graphe dessiné. */
	public void drawOverlay(Canvas canvas, int x, int y, ChartConfig config)
	{
		// This leaves the shared paint in stroke mode; draw methods set their own style, as
		// ChartAxis sets FILL.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(model.getXAxis().getLineColor().getArgb());
		canvas.drawLine(x, 0, x, canvas.getHeight(), paint);
		canvas.drawCircle(x, y, ChartConstants.textPadding, paint);
	}

	public void dispose()
	{
	}
}
