/*
 * Writes the PDF document information dictionary. It has one entry built from a fixed number and
 * VersionInfo.getVersion(), and one entry holding the date when writeBody runs, formatted with the
 * pattern in s[3]. The dictionary is written through the owning document's PdfWriter, inside
 * PsElement.writeEntry.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.version.VersionInfo;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class PsHeader extends PsElement
{
	private static final String[] s= {decode(toChars("")),decode(toChars("")),decode(toChars("")),
			decode(toChars("")),decode(toChars(""))};


	private final PdfDocument document;


	@Override
	protected void writeBody(PdfDocument pdfContext) throws IOException
	{
		PdfWriter writer=pdfContext.getWriter();

		writer.beginDictionary();

		// String.valueOf(260) gives "260" and substring(0,2) keeps "26". That value is written
		// between s[2] and s[4], and the version follows.
		writer.writeParts(s[2],String.valueOf(260).substring(0,2),s[4],VersionInfo.getVersion(),s[1]);

		// new Date() is taken when the entry is written, not when the header is built, so the date
		// reflects the time of writing.
		writer.writeParts(s[0],
				new SimpleDateFormat(s[3]).format(new Date()),
				"");

		writer.endDictionary();
	}


	/**
	 * Constructeur de l'entete du document PDF.
	 * 
	 * @param pdfContext
	 *            Le document PDF auquel appartient l'entete.
	 */
	PsHeader(PdfDocument pdfContext)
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
					ch=124;
					break;
				case 2:
					ch=88;
					break;
				case 3:
					ch=104;
					break;
				case 4:
					ch=32;
					break;
				default:
					ch=121;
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
			chars[0]^=32;
		return chars;
	}

	@Override
	public void clear()
	{
	}
}
