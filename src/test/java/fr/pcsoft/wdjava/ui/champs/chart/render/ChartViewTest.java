/*
 * Builds a chart model with two series over twelve date-time points, lays a ChartView out at 480 x
 * 320 and draws it into a shared bitmap. Pixels are checked at positions the renderer computes
 * from the values, so the checks follow the renderer's own scale. TimeAxis is checked separately
 * for where day and month boundaries fall.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartConfig;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;

/** Graphes dessinés par ChartView sur un axe de dates (heures de l'après-midi sur plusieurs jours). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest
{
	private static final double[] ENVOYES = {3, 7, 4, 9, 2, 6, 8, 5, 4, 6, 3, 7};
	/** Du 12 au 15/12 à 13:00, 15:30 et 17:45 : des points inégalement espacés. */
	private static final int[] MINUTES = {0, 150, 285};

	private ChartView vue;
	/**
	 * Shared surface, cleared to transparent before each drawing so that a previous chart cannot
	 * show through.
	 */
	private final Bitmap image = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);

	private StandardChartRenderer dessiner(ChartType type, boolean anime)
	{
		ChartModel modele = new ChartModel(new ChartConfig(type, anime));
		long[] instants = new long[ENVOYES.length];
		for (int i = 0; i < instants.length; i++) {
			// Four days from the 12th, three points a day. The calendar rolls extra minutes into
			// hours, so 150 gives 15:30 and 285 gives 17:45. For example, i = 4 is the 13th at
			// 15:30.
			instants[i] = new GregorianCalendar(2026, Calendar.DECEMBER, 12 + i / 3, 13, MINUTES[i % 3]).getTimeInMillis();
		}
		modele.setPoints(AxisValueType.DATETIME, instants);
		modele.ajouterSerie("SMS envoyés", ENVOYES);
		modele.ajouterSerie("Échecs", 1, 0, 2, 3, 0, 1, 3, 1, 0, 2, 1, 0);
		modele.load();
		vue = new ChartView(RuntimeEnvironment.getApplication());
		vue.bindModel(modele);
		// Exact measure and layout give the view its 480 x 320 size before it draws.
		vue.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, 480, 320);
		image.eraseColor(0);
		vue.draw(new Canvas(image));
		return (StandardChartRenderer) vue.getRenderer();
	}

	@Test
	public void courbeEtHistogrammeSurUnAxeDeDates()
	{
		StandardChartRenderer courbe = dessiner(ChartType.LINE, false);
		for (int i : new int[] {1, 3, 6}) {
			// Points 1, 3 and 6 must fall on a mostly opaque pixel whose blue is close to the
			// first series colour and whose red stays low.
			int pixel = image.getPixel(Math.round(courbe.x(i)), Math.round(courbe.y(ENVOYES[i])));
			assertTrue(Color.alpha(pixel) > 100 && Math.abs(Color.blue(pixel) - Color.blue(ChartRenderer.COULEURS[0])) < 40 && Color.red(pixel) < 100);
		}
		StandardChartRenderer barres = dessiner(ChartType.BAR, false);
		// La barre de la première série, à mi-hauteur, à gauche du point de 15:30, que la barre des échecs de 13:00
		// (3, plus haute) ne couvre pas
		assertEquals(ChartRenderer.COULEURS[0], image.getPixel(Math.round(barres.x(4)) - 2, Math.round(barres.y(ENVOYES[4] / 2))));
		// Five pixels above the top of the same bar, the surface must still be empty.
		assertEquals(0, image.getPixel(Math.round(barres.x(4)) - 2, Math.round(barres.y(ENVOYES[4])) - 5));
		// Animé : le premier dessin est celui du début de l'animation, sans barres
		barres = dessiner(ChartType.BAR, true);
		assertEquals(0, image.getPixel(Math.round(barres.x(3)) - 2, Math.round(barres.y(ENVOYES[3] / 2))));
	}

	@Test
	public void lesJoursCommencentAMinuitLAprèsMidi()
	{
		TimeAxis axe = new TimeAxis();
		long apresMidi = new GregorianCalendar(2026, Calendar.DECEMBER, 12, 14, 30).getTimeInMillis();
		// From 14:30 on the 12th, the next day boundary is midnight of the 13th and the next month
		// boundary is the first of January. Both sides use the default time zone.
		assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 13).getTimeInMillis(), axe.nextBoundary(apresMidi, TimeUnit.DAY_OF_MONTH));
		assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 1).getTimeInMillis(), axe.nextBoundary(apresMidi, TimeUnit.MONTH));
	}
}
