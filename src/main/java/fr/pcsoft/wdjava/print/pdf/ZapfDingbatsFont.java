/*
 * StandardFont subclass that reports ZAPFDINGBATS as its type and overrides load to pass PDFBox's
 * ZapfDingbatsEncoding to loadAfm, matching the BUILT_IN encoding of its StandardFont2 entry.
 */
package fr.pcsoft.wdjava.print.pdf;

import org.apache.pdfbox.pdmodel.font.encoding.ZapfDingbatsEncoding;

class ZapfDingbatsFont extends StandardFont
{
	@Override
	protected void load()
	{
		// metriques AFM de la police, largeurs dans son encodage
		loadAfm(ZapfDingbatsEncoding.INSTANCE);
	}

	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.ZAPFDINGBATS;
	}

}
