/*
 * Robolectric tests for MatrixFunctions, which keeps matrices under string names and addresses
 * elements by 1-based row and column. Before each test, remplir rebuilds A and B. The tests then
 * check products, inverse, determinants, transposition, sums, cloning and growth on write, plus
 * MathUtils rounding. Failures show up in three ways: a WordNumberFormat exception, a false or
 * zero result with the message kept in WDAppelContexte, or a WDException for an unknown name.
 */
package fr.pcsoft.wdjava.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MatrixFunctionsTest
{
	/** Crée la matrice et l'écrit ligne par ligne (indices à partir de 1). */
	private static void remplir(String nom, double[][] valeurs) throws WordNumberFormat
	{
		MatrixFunctions.createMatrix(nom);
		for (int i = 0; i < valeurs.length; i++) {
			for (int j = 0; j < valeurs[i].length; j++) {
				// setElement returns true for a valid write, so asserting it here makes a faulty
				// setup fail at once instead of in a later check.
				assertTrue(MatrixFunctions.setElement(nom, valeurs[i][j], i + 1, j + 1));
			}
		}
	}

	@Before
	public void initialiser() throws WordNumberFormat
	{
		// A = [[1,2],[3,4]] is 2×2 and B = [[0,1,2],[1,0,3]] is 2×3; every calculation below is
		// traced from these values.
		remplir("A", new double[][] {{1, 2}, {3, 4}});
		remplir("B", new double[][] {{0, 1, 2}, {1, 0, 3}});
	}

	/** Produit, inverse, déterminant, transposée et somme, calculés à la main. */
	@Test
	public void calculs() throws WordNumberFormat
	{
		assertTrue(MatrixFunctions.multiplyMatrices("A", "B", "AB"));
		assertEquals(2, MatrixFunctions.getRowCount("AB"));
		assertEquals(3, MatrixFunctions.getColumnCount("AB"));
		// Row 1 of A·B is 1·0+2·1=2, 1·1+2·0=1 and 1·2+2·3=8; row 2 is 3·0+4·1=4, 3·1+4·0=3 and
		// 3·2+4·3=18. getStringAt joins one row with the given separator.
		assertEquals("2;1;8", MatrixFunctions.getStringAt("AB", 1, ";"));
		assertEquals("4;3;18", MatrixFunctions.getStringAt("AB", 2, ";"));

		// det A = 1·4 − 2·3 = −2.
		assertEquals(-2, MatrixFunctions.getDeterminant("A"), 1e-12);
		assertTrue(MatrixFunctions.invertMatrix("A", "INV"));
		// A⁻¹ = (1/−2)·[[4,−2],[−3,1]] = [[−2,1],[1.5,−0.5]] in row order; index i maps to row
		// i/2+1 and column i%2+1, so i=2 reads row 2, column 1.
		double[] inverse = {-2, 1, 1.5, -0.5};
		for (int i = 0; i < 4; i++) {
			assertEquals(inverse[i], MatrixFunctions.getElement("INV", i / 2 + 1, i % 2 + 1), 1e-12);
		}
		assertTrue(MatrixFunctions.multiplyMatrices("A", "INV", "I"));
		// A·A⁻¹ is the identity: with the arguments read as value, row and column, element (2,2)
		// equals 1 and element (1,2), which is 0, does not.
		assertTrue(MatrixFunctions.isElementEqual("I", 1, 2, 2));
		assertFalse(MatrixFunctions.isElementEqual("I", 1, 1, 2));

		remplir("C", new double[][] {{2, 0, 1}, {1, 3, 2}, {1, 1, 2}});
		// Expanding along the first row: det C = 2·(3·2−2·1) − 0 + 1·(1·1−3·1) = 8 − 2 = 6.
		assertEquals(6, MatrixFunctions.getDeterminant("C"), 1e-12);

		assertTrue(MatrixFunctions.transposeMatrix("B", "BT"));
		assertEquals(3, MatrixFunctions.getRowCount("BT"));
		// Row 3 of Bᵀ is column 3 of B, that is 2 and 3; getStringAtIndex with 3 on B yields the
		// same text.
		assertEquals("2;3", MatrixFunctions.getStringAt("BT", 3, ";"));
		assertEquals("2;3", MatrixFunctions.getStringAtIndex("B", 3, ";"));
		assertTrue(MatrixFunctions.addMatrices("A", "A", "2A"));
		// Element (2,2) of A+A is 4+4 = 8.
		assertEquals(8, MatrixFunctions.getElement("2A", 2, 2), 0);

		assertTrue(MatrixFunctions.cloneMatrix("A", "A2"));
		// The clone does not share storage with A: writing 9 into A2 at (1,1) leaves A's element
		// at 1.
		MatrixFunctions.setElement("A2", 9, 1, 1);
		assertEquals(1, MatrixFunctions.getElement("A", 1, 1), 0);
		MatrixFunctions.removeMatrix("A2");
		// Names match regardless of case: "a2" finds nothing after the removal, while "a" still
		// finds A.
		assertFalse(MatrixFunctions.matrixExists("a2"));
		assertTrue(MatrixFunctions.matrixExists("a"));
	}

	/** Une matrice s'agrandit à l'écriture ; les éléments non écrits prennent la valeur du paramètre 1. */
	@Test
	public void agrandissement() throws WordNumberFormat
	{
		MatrixFunctions.createMatrix("D");
		MatrixFunctions.setParamOne("D", 7);
		// Writing at (2,3) into an empty matrix grows it to 2×3 = 6 elements, and the five cells
		// never written take the 7 set by setParamOne.
		MatrixFunctions.setElement("D", 1, 2, 3);
		assertEquals(6, MatrixFunctions.getElementCount("D"));
		assertEquals("7;7;7", MatrixFunctions.getStringAt("D", 1, ";"));
		assertEquals("7;7;1", MatrixFunctions.getStringAt("D", 2, ";"));
		MatrixFunctions.setParamTwo("D", 0.5);
		// Element (2,3) holds 1, and 1.4, which is 0.4 away, counts as equal once setParamTwo has
		// set 0.5.
		assertTrue(MatrixFunctions.isElementEqual("D", 1.4, 2, 3));
	}

	/** Opérations impossibles : exception, échec avec ErreurInfo, ou erreur fatale. */
	@Test
	public void erreurs() throws WordNumberFormat
	{
		try {
			// B has 3 columns and A has 2 rows, so B·A is undefined and the product throws instead
			// of returning false.
			MatrixFunctions.multiplyMatrices("B", "A", "BA");
			fail();
		}
		catch (WordNumberFormat e) {
			assertTrue(e.getMessage().contains("colonnes"));
		}
		// The second row of S is twice the first (det = 1·4 − 2·2 = 0), so S has no inverse.
		remplir("S", new double[][] {{1, 2}, {2, 4}});
		try {
			MatrixFunctions.invertMatrix("S", "S1");
			fail();
		}
		catch (WordNumberFormat e) {
			assertTrue(e.getMessage().contains("inversible"));
		}
		try {
			MatrixFunctions.isElementEqual("A", 1, 3, 1);
			fail();
		}
		catch (WordNumberFormat e) {
			assertTrue(e.getMessage().contains("hors de la matrice"));
		}
		// Transposing into "a", a name that matches A, returns false instead of throwing.
		assertFalse(MatrixFunctions.transposeMatrix("A", "a"));

		// B is not square, so its determinant comes back as 0 and the reason is stored in the call
		// context rather than thrown.
		assertEquals(0, MatrixFunctions.getDeterminant("B"), 0);
		assertTrue(WDAppelContexte.getContexte().getMessageErreur().contains("pas carrée"));
		// Row 0 lies below the 1-based range, so setElement returns false; reading row 3 of the
		// 2-row A returns 0, whereas isElementEqual throws for the same position.
		assertFalse(MatrixFunctions.setElement("A", 1, 0, 1));
		assertEquals(0, MatrixFunctions.getElement("A", 3, 1), 0);
		try {
			MatrixFunctions.getRowCount("inconnue");
			fail();
		}
		catch (WDException e) {
			assertTrue(e.getMessage().contains("inconnue"));
		}
	}

	/** Arrondis de MathUtils : demi vers le haut sur l'écriture décimale, multiple le plus proche. */
	@Test
	public void arrondis()
	{
		// 2.675 and −1.005 have no exact binary form, yet they round to 2.68 and −1.01, so the
		// rounding works on the decimal digits, and a negative half moves away from zero.
		assertEquals(2.68, MathUtils.round(2.675, 2), 0);
		assertEquals(-1.01, MathUtils.round(-1.005, 2), 0);
		// The nearest multiple of 100 to 1234 is 1200; 5000000 / 3600000 ≈ 1.39, which rounds to
		// one multiple, 3600000.
		assertEquals(1200, MathUtils.roundToMultiple(1234, 100), 0);
		assertEquals(3600000, MathUtils.roundToMultiple(5000000, 3600000), 0);
	}
}
