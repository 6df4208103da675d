/*
 * Holds a font name and an encoding, and writes them as one PDF dictionary object.
 * PsElement.writeEntry assigns the object index and then calls writeBody. writeBody writes two
 * fixed lines, then the name and the encoding value. clear drops both references.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;

public class PsFontResource extends PsElement
{

	private static final String[] s= {decode(toChars("")),
			decode(toChars("")),decode(toChars("")),
			decode(toChars(""))};



	private String m_fontName;
	private FontEncoding m_encoding;


	public PsFontResource(String fontName,FontEncoding encoding)
	{
		m_fontName=fontName;
		m_encoding=encoding;
	}


	public final String getFontName()
	{
		return m_fontName;
	}


	@Override
	public void clear()
	{
		m_fontName=null;
		m_encoding=null;
	}


	public final FontEncoding getEncoding()
	{
		return m_encoding;
	}


	@Override
	protected void writeBody(PdfDocument pdfContext) throws IOException
	{
		PdfWriter writer=pdfContext.getWriter();

		writer.beginDictionary();

		// These two lines come before the name and the encoding, and they are the same for every
		// font resource.
		writer.writeLine(s[3]);
		writer.writeLine(s[0]);
		writer.writeParts(s[1],getFontName());
		// This throws NullPointerException after clear() or when the resource was built with a
		// null encoding, so write the entry before clearing it.
		writer.writeParts(s[2],getEncoding().getValue());


		writer.endDictionary();
	}

	private static String decode(char[] p_aChars)
	{
		int i=0;
		int p_iNbrElem=p_aChars.length;
		char ch=0;
		for(;p_iNbrElem>i;++i)
		{
			switch(i%5)
			{
				case 1:
					ch=76;
					break;
				case 2:
					ch=110;
					break;
				case 3:
					ch=116;
					break;
				case 4:
					ch=86;
					break;
				default:
					ch=89;
					break;
			}
			p_aChars[i]^=ch;
		}
		return new String(p_aChars).intern();
	}

	private static char[] toChars(String pcData)
	{
		char[] chars=pcData.toCharArray();
		if(chars.length == 1)
			chars[0]^=86;
		return chars;
	}
}
