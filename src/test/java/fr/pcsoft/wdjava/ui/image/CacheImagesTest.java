/*
 * Exercises image caching and decode options without reading files. It covers BitmapCache's
 * size-bounded eviction, key matching and flush on low memory, and LruCache's put, get2 and remove
 * return values. It also covers DecodeOptions' sample-size calculation and the scale, rotation and
 * EXIF orientation transforms. Each test first sets the application context; the first test
 * triggers onLowMemory on that same application. Native graphics mode gives bitmaps real pixels
 * and byte sizes.
 */
package fr.pcsoft.wdjava.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.cache.LruCache;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheImagesTest
{
	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	/** Le cache des bitmaps garde 10 Mo : au-delà il rend la place du moins récemment lu ; il se vide quand la mémoire manque. */
	@Test
	public void cacheBitmaps()
	{
		BitmapCache cache = new BitmapCache();
		Bitmap a = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888); // 4 Mo chacun
		Bitmap b = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
		Bitmap c = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
		// A miss returns null rather than throwing.
		assertNull(cache.get("A.png", 1, 0));
		cache.put("A.png", a, 1, 0);
		cache.put("b.png", b, 1, 0);
		// Lookup ignores the case of the name: stored as A.png, found as a.PNG.
		assertSame(a, cache.get("a.PNG", 1, 0));
		// The last argument is part of the key, so the same name with 90 instead of 0 misses.
		assertNull(cache.get("a.png", 1, 90));
		// Three 4 MB bitmaps exceed the 10 MB limit; a was read after b was stored, so b is the
		// least recently used and is evicted while a and c stay.
		cache.put("c.png", c, 1, 0);
		assertNull(cache.get("b.png", 1, 0));
		assertSame(a, cache.get("a.png", 1, 0));
		assertSame(c, cache.get("c.png", 1, 0));

		// Low memory empties the whole cache, not just the oldest entries.
		RuntimeEnvironment.getApplication().onLowMemory();
		assertNull(cache.get("a.png", 1, 0));
		assertNull(cache.get("c.png", 1, 0));
	}

	@Test
	public void lruRemplacementEtRetrait()
	{
		// The capacity counts entries: two at most.
		LruCache<String, String> cache = new LruCache<>(2);
		// put returns the value it replaced, null for a new key.
		assertNull(cache.put("a", "1"));
		assertEquals("1", cache.put("a", "2"));
		cache.put("b", "3");
		// After a, b, c in a two-entry cache, a is the oldest and is evicted, even though it was
		// written twice.
		cache.put("c", "4");
		assertNull(cache.get2("a"));
		// remove returns the removed value, which frees a slot.
		assertEquals("3", cache.remove("b"));
		cache.put("d", "5");
		// With b removed, adding d fits beside c, so c survives.
		assertEquals("4", cache.get2("c"));
		// A null key is accepted by put and gives no previous value.
		assertNull(cache.put(null, "x"));
	}

	private static DecodeOptions cible(int largeur, int hauteur)
	{
		DecodeOptions options = new DecodeOptions();
		options.setTarget(largeur, hauteur, true);
		return options;
	}

	/** Taille d'échantillonnage : le plus grand rapport entre la taille de l'image et la taille demandée, côté par côté. */
	@Test
	public void echantillonnage()
	{
		// The larger side ratio wins: 4000 wide for 200 gives 20, while 100 high for 4000 gives
		// less than 1, so the result is 20.
		DecodeOptions options = cible(200, 4000);
		options.outWidth = 4000;
		options.outHeight = 100;
		assertEquals(20, options.computeSampleSize());
		options.outWidth = 100;
		options.outHeight = 100;
		// Never below 1: an image already smaller than the target is not sampled.
		assertEquals(1, options.computeSampleSize());
		options.outWidth = 300;
		options.outHeight = 12000;
		// 300 / 200 is 1.5 and 12000 / 4000 is 3; the larger, 3, is used.
		assertEquals(3, options.computeSampleSize());
	}

	/** Les transformations demandées : facteur d'échelle, rotation, puis l'orientation EXIF. */
	@Test
	public void transformations()
	{
		Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		source.setPixel(0, 0, 0xFFFF0000);
		DecodeOptions options = new DecodeOptions();
		// Scaling by 2 turns the 4 by 2 source into 8 by 4, and a 90° rotation then makes it 4 by
		// 8.
		options.scaleFactor = 2;
		options.setExifCorrection(true);
		options.exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
		Bitmap b = options.applyTransforms(source);
		assertEquals(4, b.getWidth());
		assertEquals(8, b.getHeight());
		// The red top-left pixel moves to the top-right after the clockwise quarter turn, at x 3.
		assertEquals(0xFFFF0000, b.getPixel(3, 0));

		// Horizontal flip sends (0, 0) to (3, 0) in a 4 by 2 image; transpose keeps it at (0, 0);
		// 270° rotation gives 2 by 4 with it at (0, 3).
		assertEquals(0xFFFF0000, ExifOrientation.applyOrientation(source, ExifInterface.ORIENTATION_FLIP_HORIZONTAL).getPixel(3, 0));
		assertEquals(0xFFFF0000, ExifOrientation.applyOrientation(source, ExifInterface.ORIENTATION_TRANSPOSE).getPixel(0, 0));
		assertEquals(0xFFFF0000, ExifOrientation.applyOrientation(source, ExifInterface.ORIENTATION_ROTATE_270).getPixel(0, 3));
		// With nothing requested the source bitmap itself is returned, not a copy.
		assertSame(source, new DecodeOptions().applyTransforms(source));
	}
}
