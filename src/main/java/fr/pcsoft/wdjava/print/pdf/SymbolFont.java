/*
 * StandardFont subclass that reports SYMBOL as its type and overrides load to pass PDFBox's
 * SymbolEncoding to loadAfm.
 */
package fr.pcsoft.wdjava.print.pdf;

import org.apache.pdfbox.pdmodel.font.encoding.SymbolEncoding;

class SymbolFont extends StandardFont
{
	@Override
	protected void load()
	{
		// metriques AFM de la police, largeurs dans son encodage
		loadAfm(SymbolEncoding.INSTANCE);
	}

	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.SYMBOL;
	}

}
