/*
 * Drives ImageLoader through each input it accepts: file path, bytes, WDBuffer, WDChaineU path,
 * stream and SVG file. It then checks target-size sampling, the split of a sprite sheet into
 * animation frames, null results for damaged or missing data, and DrawableTask's background
 * loading with its inline fallback. PNG fixtures are generated by png and written to temporary
 * files by fichier, so every expected size and colour comes from the test itself. Setup registers
 * a started activity as current, and teardown resets the AsyncTask shadow so the executor
 * overridden in tacheDeFond does not carry over.
 */
package fr.pcsoft.wdjava.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.bitmap.FrameAnimationDrawable;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest
{
	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
		ActivityLauncher.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void retablir()
	{
		ShadowPausedAsyncTask.reset();
	}

	/** Image PNG unie de la taille donnée, en octets. */
	static byte[] png(int largeur, int hauteur, int couleur)
	{
		// A uniform fill saved as lossless PNG decodes back to exactly the same colour.
		Bitmap b = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		b.eraseColor(couleur);
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		return sortie.toByteArray();
	}

	static String fichier(byte[] contenu, String extension) throws IOException
	{
		// createTempFile appends the extension, so each path ends in .png or .svg as the caller
		// asks.
		File f = File.createTempFile("img", extension);
		try (FileOutputStream sortie = new FileOutputStream(f))
		{
			sortie.write(contenu);
		}
		return f.getPath();
	}

	/** Une image d'un fichier, d'octets ou d'une valeur : décodée, gardée en cache pour le chemin. */
	@Test
	public void chargerDepuisCheminOctetsValeur() throws IOException
	{
		String chemin = fichier(png(40, 20, Color.RED), ".png");
		Drawable d = ImageLoader.loadDrawable(chemin);
		assertEquals(40, d.getIntrinsicWidth());
		assertEquals(Color.RED, ((BitmapDrawable) d).getBitmap().getPixel(5, 5));
		// A second load of the same path hands back the same cached bitmap instance.
		assertSame(((BitmapDrawable) d).getBitmap(), ((BitmapDrawable) ImageLoader.drawableFromPath(chemin, null)).getBitmap());

		// Each call to newDefaultOptions gives a separate instance, so no option leaks from one
		// load to the next.
		assertEquals(20, ImageLoader.drawableFromBytes(png(10, 20, Color.BLUE), ImageLoader.newDefaultOptions()).getIntrinsicHeight());
		WDBuffer octets = new WDBuffer();
		octets.setValeur(png(30, 10, Color.GREEN));
		// A WDBuffer is decoded from its bytes, while a WDChaineU below is taken as a file path.
		assertEquals(30, ImageLoader.drawableFromObjet(octets, ImageLoader.newDefaultOptions()).getIntrinsicWidth());
		assertEquals(40, ImageLoader.bitmapFromObjet(new WDChaineU(chemin), ImageLoader.newDefaultOptions()).getWidth());
		// The stream overload accepts null options.
		assertEquals(Color.GREEN, ImageLoader.bitmapFromStream(new ByteArrayInputStream(png(8, 8, Color.GREEN)), null).getPixel(1, 1));

		String svg = fichier("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"30\" height=\"20\"><rect width=\"30\" height=\"20\" fill=\"red\"/></svg>".getBytes(), ".svg");
		// The SVG takes the width declared in its root element, 30.
		assertEquals(30, ImageLoader.loadDrawable(svg).getIntrinsicWidth());

		// readImageSize fills the given ImageSize in place and returns whether it could read one;
		// the same object is reused across calls.
		ImageSize taille = new ImageSize();
		assertTrue(ImageLoader.readImageSize(chemin, taille));
		assertEquals(40, taille.getWidth());
		assertTrue(ImageLoader.readImageSize(png(7, 3, Color.RED), taille));
		assertEquals(3, taille.getHeight());
		// A missing file gives false rather than an exception.
		assertFalse(ImageLoader.readImageSize("/pas/d/image.png", taille));
	}

	/** Taille cible : l'image est décodée échantillonnée, qu'elle vienne d'un fichier, d'octets ou d'un flux. */
	@Test
	public void tailleCible() throws IOException
	{
		byte[] image = png(400, 200, Color.RED);
		DecodeOptions options = ImageLoader.newDefaultOptions();
		// 400 by 200 with a 100 by 50 target decodes 100 wide, a quarter of each side.
		options.setTarget(100, 50, true);
		assertEquals(100, ImageLoader.bitmapFromSource(fichier(image, ".png"), options, null).getWidth());
		options = ImageLoader.newDefaultOptions();
		options.setTarget(200, 100, true);
		// Bytes: a 200 by 100 target halves the 400 by 200 image.
		assertEquals(200, ImageLoader.bitmapFromBytes(image, options).getWidth());
		options = ImageLoader.newDefaultOptions();
		options.setTarget(100, 50, true);
		// Stream: the 50 by 100 target ratio gives 50 high.
		assertEquals(50, ImageLoader.bitmapFromStream(new ByteArrayInputStream(image), options).getHeight());
	}

	/** Planche : la grille découpe l'image en vignettes animées. */
	@Test
	public void planche() throws IOException
	{
		// A 40 by 10 sheet cut into 4 columns gives four 10 by 10 frames; the blue pixel at x 35
		// falls in the fourth frame at x 35 - 30 = 5.
		Bitmap planche = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
		planche.eraseColor(Color.RED);
		planche.setPixel(35, 5, Color.BLUE);
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		planche.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		DecodeOptions options = ImageLoader.newDefaultOptions();
		options.gridColumns = 4;
		FrameAnimationDrawable a = (FrameAnimationDrawable) ImageLoader.drawableFromPath(fichier(sortie.toByteArray(), ".png"), options);
		assertEquals(4, a.getNumberOfFrames());
		assertEquals(Color.BLUE, ((BitmapDrawable) a.getFrame(3)).getBitmap().getPixel(5, 5));
	}

	/** Fichier abîmé ou absent : pas d'image. */
	@Test
	public void fichierAbime() throws IOException
	{
		byte[] abime = png(10, 10, Color.RED);
		// Flips bits in one byte of the PNG header chunk, leaving a file that no longer decodes.
		abime[20] ^= 0x55;
		assertNull(ImageLoader.drawableFromPath(fichier(abime, ".png"), null));
		assertNull(ImageLoader.drawableFromPath("/pas/d/image.png", null));
		// Three bytes that form no image give null as well.
		assertNull(ImageLoader.drawableFromBytes(new byte[] {1, 2, 3}, ImageLoader.newDefaultOptions()));
	}

	/**
	 * Records the delivered drawable and counts showProgress calls; attachProgress does nothing,
	 * so no progress view has to be placed.
	 */
	static class Tache extends DrawableTask
	{
		Drawable resultat;
		int affichages;

		Tache(DrawableLoader chargeur)
		{
			super(chargeur);
		}

		@Override
		protected void showProgress(ProgressBar pb)
		{
			affichages++;
		}

		@Override
		protected void attachProgress(ProgressBar pb)
		{
		}

		@Override
		protected void onPostExecute(Drawable d)
		{
			resultat = d;
			// The base handling still runs after the result is recorded.
			super.onPostExecute(d);
		}
	}

	/** Chargement en tâche de fond avec indicateur ; si l'exécuteur refuse la tâche, elle s'exécute sur place et rend son image. */
	@Test
	public void tacheDeFond() throws Exception
	{
		String chemin = fichier(png(16, 16, Color.RED), ".png");
		Tache tache = new Tache(new PathDrawableLoader(chemin, ImageLoader.newDefaultOptions()));
		// true requests progress display; the test expects exactly one showProgress call.
		tache.start(true);
		// Polls up to 500 times 10 ms, about five seconds, idling the main looper so onPostExecute
		// is delivered there.
		for (int i = 0; i < 500 && tache.resultat == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(16, tache.resultat.getIntrinsicWidth());
		assertEquals(1, tache.affichages);

		// Every submission now fails with RejectedExecutionException.
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			throw new RejectedExecutionException();
		});
		Tache refusee = new Tache(new BytesDrawableLoader(png(12, 12, Color.RED), ImageLoader.newDefaultOptions()));
		refusee.start(false);
		// The result is read straight after start with no idle, so the rejected task ran and
		// finished synchronously.
		assertEquals(12, refusee.resultat.getIntrinsicWidth());
	}
}
