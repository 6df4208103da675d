/*
 * Robolectric tests for PdfDocument and its font helpers on SDK 35. The main test builds a
 * two-page file and reads it back as ISO-8859-1 text. contenu inflates each page's content stream,
 * and the xref table is followed to every object. Other tests cover standard font resolution and
 * AFM widths, uncompressed output when the debug preference is set, and a closed document refusing
 * pages and fonts.
 */
package fr.pcsoft.wdjava.print.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.InflaterOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.print.PrintFont;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PdfDocumentTest
{
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/** Flux de contenu n (à partir de 0) du fichier, décompressé. */
	private static String contenu(String pdf, int n) throws Exception
	{
		// Starting at −1 makes the first search begin at 0; each pass restarts one character past
		// the last hit, so after n+1 passes debut is at the (n+1)-th stream marker.
		int debut = -1;
		for (int i = 0; i <= n; i++) {
			debut = pdf.indexOf(">>\nstream\n", debut + 1);
		}
		debut += ">>\nstream\n".length();
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		try (InflaterOutputStream inflater = new InflaterOutputStream(sortie)) {
			// ISO-8859-1 maps each char back to exactly one byte, so the compressed data survives
			// the trip through a String before it is inflated.
			inflater.write(pdf.substring(debut, pdf.indexOf("\nendstream", debut)).getBytes(StandardCharsets.ISO_8859_1));
		}
		// The inflated text is decoded as windows-1252 so accented text such as "Été" compares
		// equal to the expected Java strings.
		return sortie.toString("windows-1252");
	}

	/**
	 * Deux pages (texte en Helvetica et en Times gras italique, un trait, un rectangle, seconde page en
	 * paysage) écrites dans un fichier ; la table xref donne la position exacte de chaque objet.
	 */
	@Test
	public void documentDeuxPages() throws Exception
	{
		File fichier = new File(dossier.getRoot(), "doc.pdf");
		PdfDocument doc = PdfDocument.open(fichier.getPath());
		PrintFont helvetica = new PrintFont("Helvetica", 12, false, false, false, false, 0);
		PrintFont times = new PrintFont("times-roman", 10, true, false, true, false, 0);
		doc.registerFont(helvetica);
		doc.registerFont(times);
		// registerFont rewrites the PrintFont's name to the resolved standard name, which
		// doc.getFont then takes as its key.
		assertEquals("Times-BoldItalic", times.getName());
		PdfContentStream dessin = doc.getContentStream();
		// Fonts are numbered in the order they were registered: Helvetica is 1 and
		// Times-BoldItalic is 2, as the Tf operands in the expected stream show.
		dessin.drawText(doc.getFont("Helvetica"), 12, 56.69, 780, "Bonjour (1)");
		dessin.drawText(doc.getFont("Times-BoldItalic"), 10, 56.69, 760, "Été");
		// 538.583 is written as 538.58, and whole numbers keep one decimal (12 becomes 12.0), as
		// the expected stream shows.
		dessin.drawLine(56.69, 750, 538.583, 750, 0.5);
		dessin.drawRect(56.69, 600, 200, 100, 1);
		doc.addPage();
		assertFalse(doc.isLandscape());
		doc.setLandscape(true);
		assertTrue(doc.isLandscape());
		doc.getContentStream().drawText(doc.getFont("Helvetica"), 12, 56.69, 500, "Page 2");
		doc.close(true);
		doc.release();

		String pdf = new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.ISO_8859_1);
		// The parentheses in "Bonjour (1)" are escaped with a backslash inside the PDF string.
		assertEquals("BT 1 12.0 Tf 56.69 780.0 Td (Bonjour \\(1\\)) Tj ET\n"
				+ "BT 2 10.0 Tf 56.69 760.0 Td (Été) Tj ET\n"
				+ "0.5 w 56.69 750.0 m 538.58 750.0 l S\n"
				+ "1.0 w 56.69 600.0 200.0 100.0 re S\n", contenu(pdf, 0));
		assertEquals("BT 1 12.0 Tf 56.69 500.0 Td (Page 2) Tj ET\n", contenu(pdf, 1));
		// The landscape second page records its size as 841.89 by 595.28, the portrait values from
		// documentFerme swapped.
		assertTrue(pdf.contains("\n841.89 595.28\n"));

		// 10 objets : 2 polices, 2 contenus, ressources, en-tête, arbre des pages, 2 pages, catalogue
		String fin = pdf.substring(0, pdf.length() - 2);
		// Dropping the last two characters leaves the xref offset as the final line of fin, which
		// is parsed as the position of the xref table.
		int xref = Integer.parseInt(fin.substring(fin.lastIndexOf('\n') + 1));
		// The table begins with the count 11, one more than the 10 objects listed in the comment
		// above.
		assertTrue(pdf.startsWith("\n 11\n\n", xref));
		for (int i = 0; i < 10; i++) {
			// Entries are 10 characters wide and start 6 characters after the table's position,
			// past its header, so entry i spans xref+6+10i to xref+16+10i; for i=2 that is xref+26
			// to xref+36, the offset of object 3.
			int position = Integer.parseInt(pdf.substring(xref + 6 + 10 * i, xref + 16 + 10 * i));
			// Every object is written as its number, a newline, then "<<", so each offset must
			// land on that exact text.
			assertTrue(pdf.startsWith((i + 1) + "\n<<\n", position));
		}
		// The width is the sum of AFM widths times the size over 1000: 3446 units × 12 / 1000 =
		// 41.352.
		assertEquals(41.352, PdfContentStream.getTextWidth(helvetica.getFontInfo(), 12, "Bonjour"), 1e-9);
	}

	/** Police standard selon le nom, le gras et l'italique ; largeurs lues dans les métriques AFM. */
	@Test
	public void policesStandard()
	{
		// Style comes from the flags, not the name: "Times-BoldItalic" with both flags false gives
		// plain TIMES. An unknown name takes the fallback with the flags applied, and with a null
		// fallback the result is null.
		assertEquals(StandardFont2.HELVETICA_BOLD_OBLIQUE, StandardFont.resolveFont("HELVETICA", true, true, null).getFontType());
		assertEquals(StandardFont2.TIMES, StandardFont.resolveFont("Times-BoldItalic", false, false, null).getFontType());
		assertEquals(StandardFont2.COURIER_OBLIQUE, StandardFont.resolveFont("Arial", false, true, StandardFont2.COURIER).getFontType());
		assertNull(StandardFont.resolveFont("Arial", true, false, null));

		StandardFont helvetica = StandardFont.getFont(StandardFont2.HELVETICA);
		assertEquals(667, helvetica.getCharWidth('B'));
		assertEquals(222, helvetica.getCharWidth('j'));
		assertEquals(556, helvetica.getCharWidth('€'));
		assertEquals(-166, helvetica.getBboxLeft(), 0);
		assertEquals(444, StandardFont.getFont(StandardFont2.TIMES).getCharWidth('é'));
		// Courier is monospaced, so even the bold variant gives 600 for an accented letter.
		assertEquals(600, StandardFont.getFont(StandardFont2.COURIER_BOLD).getCharWidth('é'));
		// hors de la page de code : le '?' que le document écrit à sa place
		assertEquals(helvetica.getCharWidth('?'), helvetica.getCharWidth('\u4e00'));
	}

	/** En mise au point (option DEBUG de la configuration), le contenu des pages est écrit sans compression. */
	@Test
	public void miseAuPoint() throws Exception
	{
		// AppContext needs the application set here so PdfDocument can reach the "wdjava.debug"
		// preferences.
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
		// la clé de l'option est une chaîne cachée (vide ici)
		SharedPreferences options = RuntimeEnvironment.getApplication().getSharedPreferences("wdjava.debug", Context.MODE_PRIVATE);
		options.edit().putBoolean("", true).commit();
		File fichier = new File(dossier.getRoot(), "debug.pdf");
		try {
			PdfDocument doc = PdfDocument.create(fichier);
			doc.getContentStream().drawLine(0, 0, 10, 10, 1);
			doc.close(true);
		}
		finally {
			// Clearing in finally keeps the debug option from leaking into other tests, even when
			// creating or closing the document throws.
			options.edit().clear().commit();
		}
		String pdf = new String(Files.readAllBytes(fichier.toPath()), StandardCharsets.ISO_8859_1);
		// Without compression, the stream text appears as it was drawn between "stream" and
		// "endstream", followed by one extra newline.
		assertTrue(pdf.contains("\n>>\nstream\n1.0 w 0.0 0.0 m 10.0 10.0 l S\n\nendstream\n"));
	}

	/** Un document fermé refuse pages et polices. */
	@Test
	public void documentFerme() throws Exception
	{
		PdfDocument doc = PdfDocument.create(new File(dossier.getRoot(), "ferme.pdf"));
		// A new document starts in portrait, 595.28 wide by 841.89 high, and setLandscape(false)
		// leaves these values unchanged.
		assertEquals(595.28, doc.getWidth(), 0.01);
		assertEquals(841.89, doc.getHeight(), 0.01);
		doc.setLandscape(false);
		assertEquals(595.28, doc.getWidth(), 0.01);
		doc.close(true);
		try {
			doc.addPage();
			fail();
		}
		catch (PdfException e) {
			// attendu
		}
		try {
			doc.registerFont(new PrintFont("Courier", 10, false, false, false, false, 0));
			fail();
		}
		catch (PdfException e) {
			// attendu
		}
	}
}
