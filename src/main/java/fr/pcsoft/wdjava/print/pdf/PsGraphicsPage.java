/*
 * Writes one page object of the PDF. The page is tied to its owning PdfDocument and to a
 * PsTextStream that it creates itself and that holds the page content. writeBody refers to the
 * page tree, the document resources and that text stream by their object indexes. Those three
 * objects must already have had writeEntry called, so that their indexes are above zero. The size
 * getters all read values from the owning document and fail once clear() has set it to null.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.math.MathUtils;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintTarget;
import java.io.IOException;

public class PsGraphicsPage extends PsElement implements PaintTarget
{

	private static final String[] s= {decode(toChars("")),
			decode(toChars("")),decode(toChars("")),
			decode(toChars("")),decode(toChars("")),decode(toChars("")),
			decode(toChars("")),decode(toChars("")),decode(toChars("")),
			decode(toChars(""))};



	private PsTextStream m_textBuffer=null;

	private PdfDocument m_context=null;


	@Override
	protected void writeBody(PdfDocument pdfContext) throws IOException
	{
		// The width and height are rounded to two decimals, then written twice, once for each of
		// the two size entries at s[9] and s[7].
		double h=MathUtils.round(getX(),2);
		double v=MathUtils.round(getY(),2);
		PdfWriter writer=pdfContext.getWriter();


		writer.beginDictionary();

		writer.writeLine(s[1]);


		int testA=pdfContext.getPageTree().getIndex();
		int testB=pdfContext.getPageTree().getIndex();

		DebugLog.checkGreater(testA,0L,s[6]);
		DebugLog.checkGreater(testB,0L,s[2]);

		writer.writeParts(s[5],String.valueOf(pdfContext.getPageTree().getIndex()),s[3]);

		writer.writeParts(s[9],
				String.valueOf(h),
				" ",
				String.valueOf(v),
				"");

		writer.writeParts(s[7],
				String.valueOf(h),
				" ",
				String.valueOf(v),
				"");

		writer.writeParts(s[8],String.valueOf(pdfContext.getResources().getIndex()),s[3]);

		// The text stream must be written before the page. Otherwise its index is still -1, and
		// the reference at s[4] would point to no object.
		DebugLog.checkGreater(m_textBuffer.getIndex(),0L,s[0]);

		writer.writeParts(s[4],String.valueOf(m_textBuffer.getIndex()),s[3]);

		writer.endDictionary();
	}


	PsGraphicsPage(PdfDocument pdfContext)
	{
		m_context=pdfContext;
		// Each page owns its own content buffer. Callers reach it through getTextBuffer() and
		// write page content into it.
		m_textBuffer=new PsTextStream();
	}

	public final double getScale()
	{
		return m_context.getMarginLeft();
	}

	final PsTextStream getTextBuffer()
	{
		return m_textBuffer;
	}


	@Override
	public void clear()
	{
		m_context=null;
		// The null check lets clear() run twice. The text buffer is cleared too, because the page
		// owns it.
		if(m_textBuffer!=null)
		{
			m_textBuffer.clear();
			m_textBuffer=null;
		}
	}

	public final double getLineWidth()
	{
		return m_context.getMarginRight();
	}

	public final double getY()
	{
		return m_context.getHeight();
	}

	final PdfDocument getContext()
	{
		return m_context;
	}

	public final double getWidth()
	{
		return m_context.getMarginBottom();
	}

	public final double getHeight()
	{
		return m_context.getMarginTop();
	}

	public final double getX()
	{
		return m_context.getWidth();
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
					ch=123;
					break;
				case 2:
					ch=88;
					break;
				case 3:
					ch=98;
					break;
				case 4:
					ch=96;
					break;
				default:
					ch=14;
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
			chars[0]^=96;
		return chars;
	}
}
