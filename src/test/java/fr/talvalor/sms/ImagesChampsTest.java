/*
 * Checks how image fields load pictures: a project resource given by its exact name, a PNG file,
 * the first page of a PDF, and a five-state strip used as a button background. Each image is set
 * on the field model, reached through the window's public mWD_ fields by reflection.
 * Session.suivre then lets the UI update before the Android view is inspected. Colours are checked
 * by drawing the drawable and reading a single pixel.
 */
package fr.talvalor.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.R;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.bitmap.PdfPageDrawableTest;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.utils.MathUtils;
import fr.talvalor.sms.wdgen.GWDFFEN_Main;

/** IMG_OK et le fond du bouton QR chargés par ImageLoader : les noms à qualificatif (@dpi1x) ne trouvent pas leur ressource (chaînes cachées) ; les noms déclarés exacts et les fichiers s'affichent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesChampsTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	/**
	 * Writes the bitmap to a new temporary PNG at full quality and returns its path, so a bitmap
	 * can be given to a field as a file name.
	 */
	private static String png(Bitmap b) throws IOException
	{
		File f = File.createTempFile("img", ".png");
		try (FileOutputStream sortie = new FileOutputStream(f))
		{
			b.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
		return f.getPath();
	}

	@Test
	public void imagesDesChamps() throws Exception
	{
		session.lancer(false);
		// The window object behind the current activity holds the field models that are read by
		// reflection below.
		GWDFFEN_Main fen = (GWDFFEN_Main) ((WDActivite) session.courante()).getWDFenetre();
		ImageView ok = (ImageView) session.champ("IMG_OK");
		// At start IMG_OK shows nothing.
		assertNull(ok.getDrawable());
		// Sous leur nom déclaré exact, les ressources du projet se chargent : image, ou liste d'états d'une bande
		ChampBase imgOk = (ChampBase) GWDFFEN_Main.class.getField("mWD_IMG_OK").get(fen);
		// Le dossier du projet : celui de l'image initiale d'IMG_OK
		String projet = imgOk.getString().substring(0, imgOk.getString().lastIndexOf('\\') + 1);
		imgOk.setValeur(projet + "OK24.PNG");
		session.suivre();
		assertTrue(ok.getDrawable() instanceof BitmapDrawable);
		// With the ?E5 suffix the QR image loads as a state list rather than as a single bitmap.
		assertTrue(ImageLoader.loadDrawable(projet + "QR.PNG?E5") instanceof StateListDrawable);
		Bitmap vert = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		vert.eraseColor(Color.GREEN);
		// A 24 x 24 all-green file; its centre pixel (12, 12) must come back green.
		imgOk.setValeur(png(vert));
		session.suivre();
		assertEquals(Color.GREEN, ((BitmapDrawable) ok.getDrawable()).getBitmap().getPixel(12, 12));
		// Un PDF : sa première page (200 x 100 points, blanche sous le remplaçant du moteur PDF)
		File pdf = File.createTempFile("doc", ".pdf");
		Files.write(pdf.toPath(), PdfPageDrawableTest.PDF.getBytes(StandardCharsets.ISO_8859_1));
		imgOk.setValeur(pdf.getPath());
		session.suivre();
		// Sizes are compared with MathUtils.toPixels of the page size in points, 200 wide and 100
		// high.
		assertEquals(MathUtils.toPixels(200, 3), ok.getDrawable().getIntrinsicWidth());
		assertEquals(MathUtils.toPixels(100, 3), ok.getDrawable().getIntrinsicHeight());
		assertEquals(Color.WHITE, couleur(ok.getDrawable()));

		// Bande de 5 états de 30 x 30, bords de 10 : repos rouge, enfoncé bleu
		Bitmap bande = Bitmap.createBitmap(150, 30, Bitmap.Config.ARGB_8888);
		bande.eraseColor(Color.RED);
		for (int x = 30; x < 60; x++)
		{
			for (int y = 0; y < 30; y++)
			{
				bande.setPixel(x, y, Color.BLUE);
			}
		}
		((WDBouton) GWDFFEN_Main.class.getField("mWD_BTN_SCAN_QR").get(fen)).setImageFond(png(bande) + "?E5_3NP_10_10_10_10", 1, 0, 1, 1);
		session.suivre();
		Drawable fond = session.champ("BTN_SCAN_QR").getBackground();
		// With only state_enabled the background shows the red rest frame; adding state_pressed
		// selects the blue frame.
		fond.setState(new int[] {R.attr.state_enabled});
		assertEquals(Color.RED, couleur(fond.getCurrent()));
		fond.setState(new int[] {R.attr.state_enabled, R.attr.state_pressed});
		assertEquals(Color.BLUE, couleur(fond.getCurrent()));
	}

	/**
	 * Draws the drawable stretched over a 100 x 50 bitmap and returns the colour at its centre
	 * (50, 25), which is enough for images with one colour per frame.
	 */
	private static int couleur(Drawable d)
	{
		Bitmap surface = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 100, 50);
		d.draw(new Canvas(surface));
		return surface.getPixel(50, 25);
	}
}
