/*
 * Fixed paper sizes held as portrait width and height in millimetres. A4 (210 x 297) is the only
 * constant, so a switch over this enum has one case to cover.
 */
package fr.pcsoft.wdjava.print;

/**
 * Formats de papier, dimensions en millimètres (portrait).
 */
public enum PaperFormat
{
	A4(210,297);

	private final double largeur;
	private final double hauteur;

	private PaperFormat(double largeur, double hauteur)
	{
		this.largeur=largeur;
		this.hauteur=hauteur;
	}

	/** Largeur en millimètres. */
	public final double getWith()
	{
		return largeur;
	}

	/** Hauteur en millimètres. */
	public final double getHeight()
	{
		return hauteur;
	}
}
