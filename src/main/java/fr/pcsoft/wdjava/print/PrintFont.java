/*
 * Immutable font description that also serves as a PdfFontSource for PDF output. Every name or
 * metrics request maps the stored name and the bold and italic flags onto one standard PDF font
 * through StandardFont.resolveFont, falling back to Helvetica.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.print.pdf.FontMetrics;
import fr.pcsoft.wdjava.print.pdf.PdfFontSource;
import fr.pcsoft.wdjava.print.pdf.StandardFont;
import fr.pcsoft.wdjava.print.pdf.StandardFont2;

/**
 * Style de police d'impression (IPrintDriver.createFontStyle) : nom, taille en points et attributs.
 * Dans un document PDF, elle s'écrit avec la police standard qui lui correspond (Helvetica si son nom
 * n'en désigne aucune).
 */
public class PrintFont implements PdfFontSource
{
	private final String nom;
	private final double taille;
	private final boolean gras;
	private final boolean italique;
	private final boolean souligne;
	private final boolean barre;
	private final int charset;

	public PrintFont(String nom, double taille, boolean italique, boolean barre, boolean gras, boolean souligne, int charset)
	{
		this.nom=nom;
		this.taille=taille;
		this.italique=italique;
		this.barre=barre;
		this.gras=gras;
		this.souligne=souligne;
		this.charset=charset;
	}

	/** Taille en points. */
	public final double getSize()
	{
		return taille;
	}

	/** Nom de la police standard PDF qui l'écrit. */
	@Override
	public String getName()
	{
		// Resolves the font again through getFontInfo on each call, so the reported name always
		// matches the metrics used for widths. The result is the resolved font's name, not the
		// stored nom.
		return getFontInfo().getName2();
	}

	/** Métriques de la police standard PDF qui l'écrit. */
	@Override
	public FontMetrics getFontInfo()
	{
		// Only nom, gras and italique decide which standard font is returned; size, underline,
		// strike-out and charset take no part. Nothing is cached, so each call performs a fresh
		// lookup.
		return StandardFont.resolveFont(nom,gras,italique,StandardFont2.HELVETICA);
	}
}
