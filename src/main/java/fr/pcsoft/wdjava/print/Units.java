/*
 * Static conversion from millimetres to PDF points. For example, 210 mm becomes 210 x 72 / 25.4 ≈
 * 595.3 points, the width of an A4 page.
 */
package fr.pcsoft.wdjava.print;

/**
 * Conversions d'unités de l'impression.
 */
public final class Units
{
	/** Millimètres par pouce. */
	private static final double MM_PAR_POUCE=25.4;
	/** Points PDF par pouce. */
	private static final double POINTS_PAR_POUCE=72;

	private Units()
	{
	}

	/** Millimètres en points PDF (1/72 de pouce). */
	public static double toPdfUnits(double mm)
	{
		return mm*POINTS_PAR_POUCE/MM_PAR_POUCE;
	}
}
