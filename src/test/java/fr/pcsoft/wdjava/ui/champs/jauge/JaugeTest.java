package fr.pcsoft.wdjava.ui.champs.jauge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/** Une jauge et une jauge circulaire passées de 30 à 70 sur 100 : le remplissage et l'aiguille bougent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JaugeTest
{
	private static Bitmap dessiner(ChampBase jauge, int largeur, int hauteur)
	{
		View vue = jauge.getVue() != null ? jauge.getVue() : jauge.creerVue(RuntimeEnvironment.getApplication());
		vue.measure(View.MeasureSpec.makeMeasureSpec(largeur, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(hauteur, View.MeasureSpec.EXACTLY));
		vue.layout(0, 0, largeur, hauteur);
		Bitmap image = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		vue.draw(new Canvas(image));
		return image;
	}

	private static boolean rouge(int pixel)
	{
		return Color.red(pixel) > 150 && Color.green(pixel) < 120 && Color.alpha(pixel) > 150;
	}

	@Test
	public void remplissageEtAiguilleSuiventLaValeur()
	{
		// Affectées comme le fait le code généré (JAUGE = 30)
		WDJauge jauge = new WDJauge();
		jauge.setValeur(30);
		assertEquals(0, dessiner(jauge, 200, 20).getPixel(100, 10));
		jauge.setValeur(70);
		assertTrue(Color.alpha(dessiner(jauge, 200, 20).getPixel(100, 10)) == 255);
		// Bornée au maximum
		jauge.setValeur(150);
		assertEquals("100", jauge.getString());

		// Aiguille à 216° pour 30, à 324° pour 70 (cadran de 135° à 405°) : un point à 20 px du centre
		WDJaugeCirculaire cadran = new WDJaugeCirculaire();
		cadran.setValeur(30);
		Bitmap image = dessiner(cadran, 200, 200);
		assertTrue(rouge(image.getPixel(84, 88)));
		assertTrue(!rouge(image.getPixel(116, 88)));
		cadran.setValeur(70);
		image = dessiner(cadran, 200, 200);
		assertTrue(!rouge(image.getPixel(84, 88)));
		assertTrue(rouge(image.getPixel(116, 88)));

		// Centre aux trois quarts de la largeur, cadran sur les quatre quadrants : le rayon est celui du quadrant le
		// plus serré (50 px, à droite), le cadran ne déborde pas à gauche de son centre
		cadran = new WDJaugeCirculaire();
		cadran.startAngle = -180;
		cadran.endAngle = 180;
		cadran.centerXRatio = 0.75;
		assertEquals(0, Color.alpha(dessiner(cadran, 200, 200).getPixel(60, 100)));
	}
}
