package fr.pcsoft.wdjava.ui.color;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.talvalor.sms.Session;

/** Couleurs WLangage (0x00BBGGRR) des fenêtres et champs vers Android, textes de couleur, palette du gabarit. */
@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	@Test
	public void couleursDeFenMain()
	{
		session.lancer(false);
		assertEquals(0xFFFFFFFF, ((ColorDrawable) session.champ("FEN_Main").getBackground()).getColor());
		Button scan = (Button) session.champ("BTN_SCAN_QR");
		// cadre de repos 3483355 = 0x3526DB : rouge DB, vert 26, bleu 35 ; libellé blanc
		assertEquals(0xFFDB2635, ((ColorDrawable) scan.getBackground().getCurrent()).getColor());
		assertEquals(0xFFFFFFFF, scan.getCurrentTextColor());
	}

	@Test
	public void texteDeCouleurAllerRetour()
	{
		assertEquals("#db2635", ColorUtils.getHexString(3483355));
		assertEquals(ColorUtils.getColorValue(3483355).getColor(), ColorUtils.parseColor("#DB2635"));
		assertEquals(0xFFFFAA00, ColorUtils.parseColor("#fa0"));
		assertEquals(0xFFDB2635, ColorUtils.parseColor("rgb(219,38,53)"));
		try
		{
			ColorUtils.parseColor("pas une couleur");
			fail();
		}
		catch (WDException e)
		{
			// erreur WLangage
		}
	}

	@Test
	public void teinteSaturationLuminositeEtPalette()
	{
		// sans changement, une couleur BGR reste la même (rouge 0x0000FF)
		assertEquals(0xFF0000FF, ColorUtils.adjustHsl(0xFF0000FF, 0, 0, 0));
		// la teinte tourne sur le cercle : -30 depuis 0 (bleu 0xFF0000) donne 330
		assertEquals(0, ColorUtils.toHsl(0xFFFF0000)[0]);
		assertEquals(ColorUtils.adjustHsl(0xFFFF0000, 330, 0, 0), ColorUtils.adjustHsl(0xFFFF0000, -30, 0, 0));
		session.lancer(false);
		int base = 3754721;
		assertEquals(base, ColorUtils.getPaletteColor(1, ColorUtils.MODE_PALETTE_GABARIT));
		// au-delà des 11 couleurs du gabarit : la première, éclaircie d'un pas
		int[] hsl = ColorUtils.toHsl(base);
		int[] suivante = ColorUtils.toHsl(ColorUtils.getPaletteColor(12, ColorUtils.MODE_PALETTE_GABARIT));
		assertArrayEquals(new int[] {hsl[0], hsl[1], hsl[2] + 4}, suivante);
	}
}
