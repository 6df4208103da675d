package fr.pcsoft.wdjava.print.pdf;

import org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding;

class HelveticaBoldFont extends StandardFont
{
	@Override
	protected void load()
	{
		// metriques AFM de la police, largeurs dans son encodage
		loadAfm(WinAnsiEncoding.INSTANCE);
	}

	@Override
	public String getName2()
	{
		return getFontType().getName();
	}

	@Override
	public FontEncoding getEncoding2()
	{
		return getFontType().getEncoding();
	}

	@Override
	public StandardFont2 getFontType()
	{
		return StandardFont2.HELVETICA_BOLD;
	}

}
