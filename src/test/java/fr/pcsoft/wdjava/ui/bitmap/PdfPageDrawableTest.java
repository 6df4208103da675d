/*
 * Opens PDF documents through PdfPageDrawable and checks the page count, page sizes in pixels and
 * which render calls actually draw. Non-PDF content and a missing path must both give null.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.utils.MathUtils;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfPageDrawableTest
{
	/** Deux pages : 200 x 100 points (taille de l'arbre des pages) et 300 x 150. */
	public static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
			+ "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 200 100] >> endobj\n"
			+ "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
			+ "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 150] >> endobj\n"
			+ "trailer << /Root 1 0 R >>\n%%EOF\n";

	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	private static File fichier(String contenu) throws IOException
	{
		File f = File.createTempFile("doc", ".pdf");
		try (FileOutputStream sortie = new FileOutputStream(f))
		{
			// ISO-8859-1 maps each char to one byte, so the file holds exactly the text.
			sortie.write(contenu.getBytes(StandardCharsets.ISO_8859_1));
		}
		return f;
	}

	/** Une page d'un PDF donné en octets : rendue à la densité de l'écran, chaque page une fois. */
	@Test
	public void pageDUnPdf()
	{
		PdfPageDrawable pdf = PdfPageDrawable.openBytes(PDF.getBytes(StandardCharsets.ISO_8859_1));
		assertEquals(2, pdf.getPageCount());
		// Page 1 carries its own 300 x 150 box. Page 0 has none and inherits 200 x 100 from the
		// page tree.
		assertTrue(pdf.renderPage(1));
		assertEquals(MathUtils.toPixels(300, 3), pdf.getBitmap().getWidth());
		assertEquals(MathUtils.toPixels(150, 3), pdf.getBitmap().getHeight());
		assertEquals(Color.WHITE, pdf.getBitmap().getPixel(10, 10));
		// Rendering the page already shown does nothing. Index 2 is past the last page. Both calls
		// return false.
		assertFalse(pdf.renderPage(1));
		assertFalse(pdf.renderPage(2));
		// Switching pages renders again, now at the inherited height of 100 points.
		assertTrue(pdf.renderPage(0));
		assertEquals(MathUtils.toPixels(100, 3), pdf.getBitmap().getHeight());
		pdf.release();
	}

	@Test
	public void fichiersQuiNeSontPasDesPdf() throws IOException
	{
		assertNull(PdfPageDrawable.openPath(fichier("GIF89a....").getPath()));
		// A two-byte file is too short to be a PDF. A missing file also gives null rather than an
		// exception.
		assertNull(PdfPageDrawable.openPath(fichier("%P").getPath()));
		assertNull(PdfPageDrawable.openPath("/pas/de/fichier.pdf"));
	}
}
