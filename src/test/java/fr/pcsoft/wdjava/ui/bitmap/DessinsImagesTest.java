/*
 * Checks the app's bitmap drawables by drawing them onto ARGB bitmaps under Robolectric's native
 * graphics and reading single pixels back. The cases are scaled and tiled bitmaps driven by packed
 * framing codes, a five-state strip cut into nine-patch button states, frame animations copied
 * from an AnimationDrawable, a delegating drawable, and a thumbnail limited by a source rectangle.
 * The helpers dessiner, uni and code are shared by every test, and initialiser gives AppContext
 * the application before each one.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import static org.junit.Assert.assertEquals;

import android.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DessinsImagesTest
{
	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	/** Dessine le drawable sur une surface de la taille donnée. */
	private static Bitmap dessiner(Drawable d, int largeur, int hauteur)
	{
		Bitmap surface = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		// A drawable only paints inside its bounds, and those start empty, so without this the
		// surface would stay fully transparent.
		d.setBounds(0, 0, largeur, hauteur);
		d.draw(new Canvas(surface));
		return surface;
	}

	private static Bitmap uni(int largeur, int hauteur, int couleur)
	{
		Bitmap b = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
		b.eraseColor(couleur);
		return b;
	}

	private static long code(int cadrage, int alignement)
	{
		// Framing goes in bits 24 and up and alignment in bits 16–23, so code(9, 8) is 0x09080000;
		// an alignment above 255 would spill into the framing bits.
		return ((long) cadrage << 24) | ((long) alignement << 16);
	}

	/** Cadrages et alignements des codes : homothétique sans agrandir en bas à droite, qui couvre centré, mosaïque. */
	@Test
	public void cadrages()
	{
		Bitmap rouge = uni(10, 10, Color.RED);
		// The image keeps its 10×10 size and sits at x 30–39, y 10–19, so (35,15) is red while
		// (25,15) and (35,5) stay transparent.
		Bitmap s = dessiner(new ScaledBitmapDrawable(rouge, code(9, 8)), 40, 20);
		assertEquals(Color.RED, s.getPixel(35, 15));
		assertEquals(0, s.getPixel(25, 15));
		assertEquals(0, s.getPixel(35, 5));

		s = dessiner(new ScaledBitmapDrawable(rouge, code(5, 0)), 40, 20);
		// The image is drawn only to the left of x 25: (15,15) is red and (25,5) is transparent.
		assertEquals(Color.RED, s.getPixel(15, 15));
		assertEquals(0, s.getPixel(25, 5));

		Bitmap coin = uni(10, 10, Color.BLUE);
		coin.setPixel(0, 0, Color.RED);
		s = dessiner(new TiledDrawableFactory(code(77, 0)).createDrawable(coin), 40, 20);
		// Tiles repeat every 10 px from the origin, so (30,10) falls on a tile's red corner pixel
		// and (31,11) just inside that tile is blue.
		assertEquals(Color.RED, s.getPixel(30, 10));
		assertEquals(Color.BLUE, s.getPixel(31, 11));

		// Puis centré, sans agrandir : ni l'échelle du cadrage homothétique ni la mosaïque ne restent
		ScaledBitmapDrawable d = new ScaledBitmapDrawable(rouge, code(5, 0));
		// The drawable is drawn once with the homothetic framing first, so that the next draw
		// shows whether its scale survives the code change.
		dessiner(d, 40, 20);
		d.setEncodedParams(code(67, 0));
		s = dessiner(d, 40, 20);
		// Centred without scaling, the 10×10 image covers x 15–24, y 5–14 ((40−10)/2 = 15), so
		// (20,10) is red and (12,10) is empty.
		assertEquals(Color.RED, s.getPixel(20, 10));
		assertEquals(0, s.getPixel(12, 10));
		d = (ScaledBitmapDrawable) new TiledDrawableFactory(code(77, 0)).createDrawable(coin);
		d.setEncodedParams(code(67, 0));
		// (5,5) lies outside the single centred image, so being empty proves that no tiling is
		// left.
		assertEquals(0, dessiner(d, 40, 20).getPixel(5, 5));
	}

	/** Une bande de 5 états : chaque état du bouton montre sa vignette, étirée en neuf parties aux marges données. */
	@Test
	public void bandeEtatsEtNeufParties()
	{
		int[] couleurs = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
		Bitmap bande = Bitmap.createBitmap(150, 30, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 5; i++)
		{
			// Each 30×30 cell gets a white 10×10 centre at x 10–19, y 10–19; the loop below paints
			// the 10 px border around it in that cell's colour.
			new Canvas(bande).drawBitmap(uni(10, 10, Color.WHITE), i * 30 + 10, 10, null);
			for (int x = 0; x < 30; x++)
			{
				for (int y = 0; y < 30; y++)
				{
					if (x < 10 || y < 10 || x >= 20 || y >= 20)
					{
						bande.setPixel(i * 30 + x, y, couleurs[i]);
					}
				}
			}
		}
		// The strip is cut into five 30×30 cells, and each cell becomes a nine-patch with 10 px
		// margins on every side.
		Drawable etats = new StateListFactory(5, new NinePatchFactory(new Rect(10, 10, 10, 10))).createDrawable(bande);
		// State sets i = 0..3 are expected to show cells 0..3 (red, green, blue, yellow); the cyan
		// cell is never checked.
		int[][] jeux = {{R.attr.state_enabled}, {R.attr.state_enabled, R.attr.state_pressed}, {}, {R.attr.state_enabled, R.attr.state_focused}};
		for (int i = 0; i < jeux.length; i++)
		{
			etats.setState(jeux[i]);
			Bitmap s = dessiner(etats.getCurrent(), 90, 60);
			assertEquals(couleurs[i], s.getPixel(5, 5));
			// At 90×60 the corners keep the border colour while the middle stretches across x
			// 10–80, y 10–50, so (45,30) and (75,45) come out white.
			assertEquals(couleurs[i], s.getPixel(85, 55));
			assertEquals(Color.WHITE, s.getPixel(45, 30));
			assertEquals(Color.WHITE, s.getPixel(75, 45));
		}
	}

	/** Reprise d'une animation : chaque vignette garde sa durée ; le miroir rejoue les vignettes à l'envers. */
	@Test
	public void animationDepuisDrawable()
	{
		AnimationDrawable source = new AnimationDrawable();
		source.addFrame(new ColorDrawable(Color.RED), 100);
		source.addFrame(new ColorDrawable(Color.GREEN), 200);
		source.addFrame(new ColorDrawable(Color.BLUE), 300);
		FrameAnimationDrawable a = FrameAnimationDrawable.fromDrawable(source, -1, true, false, true);
		// The three frames become four, played as 0, 1, 2, then 1 on the way back; the end frames
		// are not repeated.
		assertEquals(4, a.getNumberOfFrames());
		int[] durees = {100, 200, 300, 200};
		for (int i = 0; i < 4; i++)
		{
			assertEquals(durees[i], a.getDuration(i));
		}
		assertEquals(source.getFrame(1), a.getFrame(3));

		FrameAnimationDrawable b = FrameAnimationDrawable.fromDrawable(source, 50, false, true, false);
		// With a duration of 50, the frames get that duration instead of their own, and the
		// current frame is the last source frame.
		assertEquals(50, b.getDuration(2));
		assertEquals(source.getFrame(2), b.getCurrent());
	}

	/** Un délégué posé après coup prend les bornes déjà données à son conteneur. */
	@Test
	public void delegueRemplace()
	{
		DelegatingDrawable d = new DelegatingDrawable(new ColorDrawable(Color.BLUE));
		d.setBounds(0, 0, 40, 20);
		d.setDelegate(new ColorDrawable(Color.RED));
		assertEquals(new Rect(0, 0, 40, 20), d.getDelegate().getBounds());
	}

	/** Vignette d'une image : le rectangle source est borné à l'image, sa taille ramenée à la densité de l'écran. */
	@Test
	public void vignette()
	{
		ActivityLauncher.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
		Bitmap b = uni(40, 20, Color.RED);
		// The bitmap's density is twice the screen's, so the 20×10 source rectangle set below
		// gives an intrinsic size of 10×5.
		b.setDensity(MathUtils.getDensityDpi() * 2);
		ScaledBitmapDrawable2 d = new ScaledBitmapDrawable2(b);
		d.setSourceRect(new Rect(-5, 4, 100, 2));
		// The rectangle is clamped to the 40×20 image: left −5 becomes 0, right 100 becomes 40,
		// and bottom 2, which is above top 4, is raised to 4, leaving an empty rectangle rather
		// than an inverted one.
		assertEquals(new Rect(0, 4, 40, 4), d.sourceRect);
		d.setSourceRect(new Rect(10, 0, 30, 10));
		assertEquals(10, d.getIntrinsicWidth());
		assertEquals(5, d.getIntrinsicHeight());
		assertEquals(Color.RED, dessiner(d, 10, 5).getPixel(9, 4));
	}
}
