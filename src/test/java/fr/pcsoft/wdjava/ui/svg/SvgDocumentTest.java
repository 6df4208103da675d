/*
 * Parses SVG text into an SvgDocument and checks both what was read and the pixels it renders to,
 * under native graphics so the bitmaps hold real pixel data. Every test parses through lire, which
 * hands UTF-8 bytes to parseStream. The main drawing DESSIN is also rendered straight from its
 * bytes at twice its 100-unit viewBox, so SVG point (x, y) is sampled at pixel (2x, 2y). The other
 * tests cover how the bounds follow the root's placement and size, the default fill, an image that
 * cannot be drawn, and which inputs make parsing return null.
 */
package fr.pcsoft.wdjava.ui.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Un document SVG lu puis dessiné (graphismes natifs : les bitmaps ont leurs pixels). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgDocumentTest
{
	/**
	 * A 100 by 100 viewBox laid out in quadrants: gradient square at top left, radial circle at
	 * top right, yellow triangle at bottom left, a blue square plus a translated and scaled
	 * magenta square at bottom right, and text along the bottom edge.
	 */
	private static final String DESSIN = "<?xml version=\"1.0\"?>\n"
		+ "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">\n"
		+ "<svg xmlns=\"http://www.w3.org/2000/svg\" id=\"dessin\" width=\"100\" height=\"100\" viewBox=\"0 0 100 100\">"
		+ "<title>Essai</title><desc>Formes et dégradés</desc>"
		+ "<defs><linearGradient id=\"lin\"><stop offset=\"0\" stop-color=\"#f00\"/><stop offset=\"100%\" stop-color=\"#0000ff\"/></linearGradient>"
		+ "<radialGradient id=\"rad\"><stop offset=\"0\" style=\"stop-color:#ffffff\"/><stop offset=\"1\" stop-color=\"#000\"/></radialGradient></defs>"
		+ "<rect width=\"50\" height=\"50\" fill=\"url(#lin)\"/>"
		+ "<circle cx=\"75\" cy=\"25\" r=\"20\" fill=\"url(#rad)\"/>"
		+ "<path d=\"M0 50 h50 v50 z\" fill=\"#ffff00\"/>"
		+ "<polygon points=\"60,60 90,60 90,90 60,90\" style=\"fill:rgb(0,0,255);stroke:none\"/>"
		+ "<g transform=\"translate(50,50) scale(0.5)\"><rect x=\"80\" width=\"20\" height=\"20\" fill=\"#ff00ff\"/></g>"
		+ "<text x=\"55\" y=\"99\" font-size=\"12\" fill=\"#000000\">Hi<tspan font-weight=\"bold\">!</tspan></text>"
		+ "</svg>";

	private static SvgDocument lire(String svg)
	{
		// The second parseStream argument is 0 in every test; a document that cannot be read comes
		// back as null rather than as an exception.
		return SvgDocument.parseStream(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 0);
	}

	@Test
	public void documentLuEtDessine()
	{
		SvgDocument document = lire(DESSIN);
		assertEquals("dessin", document.getId());
		assertEquals("Essai", document.getTitle());
		assertEquals("Formes et dégradés", document.getDescription());
		// Here width, height and viewBox all give the same 0..100 box, so the bounds are that box.
		assertEquals(new RectF(0, 0, 100, 100), document.getBounds(160));

		Bitmap image = SvgDocument.renderBytes(DESSIN.getBytes(StandardCharsets.UTF_8), 200, 200);
		assertEquals(200, image.getWidth());
		// Dégradé linéaire : rouge à gauche, bleu à droite
		assertTrue(Color.red(image.getPixel(4, 50)) > 200 && Color.blue(image.getPixel(4, 50)) < 50);
		// Pixel (4, 50) is SVG (2, 25), next to the gradient's first stop #f00; pixel (96, 50) is
		// SVG (48, 25), at the right edge of the 50-wide rect, next to the last stop #0000ff.
		assertTrue(Color.blue(image.getPixel(96, 50)) > 200 && Color.red(image.getPixel(96, 50)) < 50);
		// Dégradé radial : blanc au centre du cercle, sombre au bord
		assertTrue(Color.green(image.getPixel(150, 50)) > 240);
		// Pixel (150, 50) is SVG (75, 25), the circle's centre, which takes the white first stop;
		// (150, 87) is SVG (75, 43.5), 18.5 units into a 20-unit radius, close to the black outer
		// stop.
		assertTrue(Color.green(image.getPixel(150, 87)) < 60);
		// Pixel (90, 120) is SVG (45, 60); the path (0,50), (50,50), (50,100) closes into a
		// triangle bounded by the diagonal y = x + 50, which at x = 45 is y = 95, so the point is
		// inside and fully yellow.
		assertEquals(Color.YELLOW, image.getPixel(90, 120));
		// SVG (5, 95) lies below that diagonal, where y = 55 at x = 5, and to the left of where
		// the text starts, so nothing paints it and it stays transparent 0.
		assertEquals(0, image.getPixel(10, 190));
		// SVG (75, 75) lies inside the 60..90 polygon square.
		assertEquals(Color.BLUE, image.getPixel(150, 150));
		// The group maps (x, y) to (50 + 0.5x, 50 + 0.5y), so the rect spanning x 80..100 and y
		// 0..20 lands on SVG 90..100 by 50..60, which is pixels 180..200 by 100..120.
		assertEquals(Color.MAGENTA, image.getPixel(190, 110));
		// SVG (85, 55) is left of the scaled rect's start at 90 and above the polygon's top at 60,
		// so it must stay empty.
		assertEquals(0, image.getPixel(170, 110));
		// The text begins at SVG x = 55 on baseline y = 99 with a 12-unit font, so its glyphs fall
		// roughly within pixels 110..150 by 180..198; one opaque pixel in that area is enough to
		// show that text was drawn.
		boolean texte = false;
		for (int x = 110; x < 150; x++) {
			for (int y = 180; y < 198; y++) {
				texte |= Color.alpha(image.getPixel(x, y)) > 200;
			}
		}
		assertTrue(texte);

		// La même chose en image (Picture), à sa taille
		assertEquals(100, SvgDocument.toPicture(document).getIntrinsicWidth());
	}

	@Test
	public void bornesDUneRacineDecalee()
	{
		// The bounds are the placed box: x 10 plus width 40 gives 50, and y 5 plus height 30 gives
		// 35. The 80 by 60 viewBox only scales the content and does not enter the result.
		SvgDocument document = lire("<svg x=\"10\" y=\"5\" width=\"40\" height=\"30\" viewBox=\"0 0 80 60\"/>");
		assertEquals(new RectF(10, 5, 50, 35), document.getBounds(160));
		// With no width or height, the bounds fall back to the viewBox size.
		document = lire("<svg viewBox=\"0 0 80 60\"><rect width=\"80\" height=\"60\"/></svg>");
		assertEquals(new RectF(0, 0, 80, 60), document.getBounds(160));
		// Sans taille demandée : la viewBox ; noir par défaut
		Bitmap image = SvgDocument.renderDocument(document, 0, 0);
		// At the document's own size the scale is 1, so pixel coordinates equal viewBox units.
		assertEquals(80, image.getWidth());
		assertEquals(Color.BLACK, image.getPixel(40, 30));
		// Une image data: en texte (pas en base 64) n'est pas dessinée ; le reste du document l'est
		document = lire("<svg viewBox=\"0 0 80 60\"><image href=\"data:image/svg+xml,%3Csvg%2F%3E\" width=\"10\" height=\"10\"/>"
			+ "<rect width=\"80\" height=\"60\"/></svg>");
		// The image comes before the rect, so this checks that a drawing failure on one element
		// does not stop the elements after it.
		assertEquals(Color.BLACK, SvgDocument.renderDocument(document, 0, 0).getPixel(40, 30));
	}

	@Test
	public void documentsInvalides()
	{
		// An unclosed rect makes the XML itself malformed.
		assertNull(lire("<svg><rect width=\"10\"></svg>"));
		// Well-formed XML whose root is not svg is rejected as well.
		assertNull(lire("<html/>"));
		// L needs a pair of coordinates; the lone 10 invalidates the path data, and that fails the
		// whole document, not only the path.
		assertNull(lire("<svg><path d=\"M 0 0 L 10\"/></svg>"));
		// An unreadable colour value also fails the whole parse.
		assertNull(lire("<svg><rect fill=\"#zz\"/></svg>"));
		// An unknown element, even one wrapping known ones, does not prevent a document from being
		// returned.
		assertNotNull(lire("<svg><inconnu><rect/></inconnu></svg>"));
	}
}
