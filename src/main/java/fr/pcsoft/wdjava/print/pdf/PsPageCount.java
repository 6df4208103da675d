/*
 * Writes a small dictionary object that refers to the page tree. It writes one fixed line, then
 * the page tree's object index framed by s[2] and s[1]. writeBody runs inside
 * PsElement.writeEntry, like the other elements.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;

class PsPageCount extends PsElement
{

	private static final String[] s= {decode(toChars("")),decode(toChars("")),decode(toChars(""))};



	private final PdfDocument document;


	@Override
	protected void writeBody(PdfDocument pdfContext) throws IOException
	{
		PdfWriter writer=pdfContext.getWriter();

		writer.beginDictionary();

		writer.writeLine(s[0]);

		// The page tree must have been written first. Otherwise getIndex() returns -1, and that -1
		// is written as the reference.
		writer.writeParts(s[2],String.valueOf(pdfContext.getPageTree().getIndex()),s[1]);


		writer.endDictionary();
	}


	PsPageCount(PdfDocument pdfContext)
	{
		super();
		document=pdfContext;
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
					ch=105;
					break;
				case 2:
					ch=74;
					break;
				case 3:
					ch=64;
					break;
				case 4:
					ch=118;
					break;
				default:
					ch=49;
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
			chars[0]^=118;
		return chars;
	}

	@Override
	public void clear()
	{
	}

}
