package fr.pcsoft.wdjava.print.pdf;

/**
 * Police à enregistrer dans un document PDF (PdfDocument.registerFont).
 */
public interface PdfFontSource
{
	/** Nom de la police dans le document. */
	String getName();

	/** Métriques de la police (largeurs, encodage). */
	FontMetrics getFontInfo();
}
