/*
 * Turns drawing calls into PDF content operators appended as text to the current page's
 * PsTextStream; nothing is written to a file here. The target page can be swapped with setPage
 * between pages. release drops the page, so it must follow the last drawing call. Each text call
 * forms its own BT/ET block placed at its baseline, lines and rectangles are stroked at once, and
 * getTextWidth measures text from font metrics without touching any page.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * 
 * <p>
 * Dessin sur la page courante d'un document PDF : les operateurs de texte et de trace sont ajoutes au flux
 * de contenu de la page (PsTextStream). Les positions sont en points PDF, origine en bas a gauche de la page.
 * </p>
 */
public class PdfContentStream
{
	private PsGraphicsPage m_page;

	public PdfContentStream(PsGraphicsPage page)
	{
		m_page=page;
	}

	/**
	 * Change la page sur laquelle on dessine.
	 */
	public final void setPage(PsGraphicsPage page)
	{
		m_page=page;
	}

	public final void release()
	{
		m_page=null;
	}

	/**
	 * Ecrit le texte a la position (x,y) de sa ligne de base, dans une police enregistree dans le document.
	 */
	public final void drawText(PsFontResource font,double size,double x,double y,String text)
	{
		PsTextStream stream=m_page.getTextBuffer();
		stream.appendString("BT ");
		// Selects the font by the resource name that getFontRef returns from the page context's
		// resources, then sets the size with Tf before the position is moved with Td.
		stream.appendString(m_page.getContext().getResources().getFontRef(font)).appendChar(' ').appendDouble(size).appendString(" Tf ");
		stream.appendDouble(x).appendChar(' ').appendDouble(y).appendString(" Td (");
		for(int i=0;i<text.length();i++)
		{
			char c=text.charAt(i);
			// Escapes with a backslash the three characters that would end or break a PDF literal
			// string, so a(b) is written as a\(b\). All other characters are copied unchanged.
			if(c=='('||c==')'||c=='\\')
				stream.appendChar('\\');
			stream.appendChar(c);
		}
		stream.appendString(") Tj ET\n");
	}

	/**
	 * Trace un segment de (x1,y1) a (x2,y2) de l'epaisseur donnee.
	 */
	public final void drawLine(double x1,double y1,double x2,double y2,double lineWidth)
	{
		PsTextStream stream=m_page.getTextBuffer();
		// The width is set before each path because the w operator stays in effect; without it a
		// path would reuse the width left by the previous one.
		stream.appendDouble(lineWidth).appendString(" w ");
		stream.appendDouble(x1).appendChar(' ').appendDouble(y1).appendString(" m ");
		stream.appendDouble(x2).appendChar(' ').appendDouble(y2).appendString(" l S\n");
	}

	/**
	 * Trace le contour d'un rectangle de coin bas gauche (x,y).
	 */
	public final void drawRect(double x,double y,double width,double height,double lineWidth)
	{
		PsTextStream stream=m_page.getTextBuffer();
		stream.appendDouble(lineWidth).appendString(" w ");
		stream.appendDouble(x).appendChar(' ').appendDouble(y).appendChar(' ');
		// The re operator takes the lower-left corner followed by width and height, so a 10-point
		// square at (50,50) is emitted as x 50, y 50, width 10, height 10, then re S.
		stream.appendDouble(width).appendChar(' ').appendDouble(height).appendString(" re S\n");
	}

	/**
	 * Largeur en points du texte ecrit dans la police a la taille donnee.
	 */
	public static double getTextWidth(FontMetrics font,double size,String text)
	{
		int width=0;
		for(int i=0;i<text.length();i++)
			width+=font.getCharWidth(text.charAt(i));
		// Metric widths are in thousandths of the font size, so 500 units of advance at size 12
		// give 500 x 12 / 1000 = 6 points.
		return width*size/1000;
	}
}
