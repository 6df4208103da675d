/*
 * Writes binary data, such as image bytes, read from an InputStream as a PDF stream object. The
 * dictionary holds the width, the height and the byte length given to the constructor. The stream
 * body is then copied chunk by chunk from the source. The caller must pass a byte count that
 * matches what the stream really yields, because this code never checks or counts the bytes.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;
import java.io.InputStream;

public class PsStreamData extends PsElement
{

	private static final String[] s= {decode(toChars("")),
			decode(toChars("")),decode(toChars("")),
			decode(toChars("")),decode(toChars("")),
			decode(toChars("")),decode(toChars("")),
			decode(toChars(""))};



	private int m_width=0;
	private int m_height=0;
	private long m_iSource_bytes=0;

	private InputStream m_source;


	@Override
	protected void writeBody(PdfDocument pdfContext) throws IOException
	{
		PdfWriter writer=pdfContext.getWriter();


		writer.beginDictionary();

		// Ecriture de l'entete du stream
		writer.writeLine(s[0]);

		writer.writeLine(s[4]);

		writer.writeLine(s[5]);
		// The width and height are written as the integers passed in, with no rounding or scaling.
		writer.writeParts(s[7],String.valueOf(m_width));
		writer.writeParts(s[1],String.valueOf(m_height));
		writer.writeLine(s[3]);

		writer.writeLine(s[6]);
		// The length entry takes the byte count from the constructor, not the number of bytes
		// copied below.
		writer.writeParts(s[2],String.valueOf(m_iSource_bytes));
		writer.endDictionary();


		// Ecriture des donnees
		writer.beginStream();
		// The buffer holds 1023*4 = 4092 bytes. Each read() copies at most that many bytes.
		byte[] buffer=new byte[1023*4];
		int iRead=0;
		// The loop stops only when read() returns -1. A read of 0 bytes writes nothing and loops
		// again.
		while((iRead=m_source.read(buffer))>=0)
		{
			try
			{
				writer.write(buffer,0,iRead);
			}
			catch(IOException ioException)
			{
				throw ioException;
			}
		}

		writer.newLine();
		writer.endStream();
		// The source is dropped after copying, so the stream can be consumed only once.
		m_source=null;
	}

	public PsStreamData(InputStream in,int p_iHoriLen,int p_iVertLen,long p_iSource_bytes)
	{
		m_width=p_iHoriLen;
		m_height=p_iVertLen;
		m_iSource_bytes=p_iSource_bytes;
		m_source=in;

	}


	@Override
	public void clear()
	{
		m_source=null;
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
					ch=43;
					break;
				case 2:
					ch=39;
					break;
				case 3:
					ch=124;
					break;
				case 4:
					ch=6;
					break;
				default:
					ch=20;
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
			chars[0]^=6;
		return chars;
	}

}
