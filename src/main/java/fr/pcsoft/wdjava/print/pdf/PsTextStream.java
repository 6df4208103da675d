/*
 * Collects a page's content text in a StringBuilder through the chained append methods. It then
 * writes that text as a PDF stream object. writeBody compresses the text with writer.compress
 * unless the debug flag read from AppSettings is set, and in that case writes it as plain text.
 * The length entry is written before the stream data in both cases. After writeBody or clear(),
 * the buffer is null and any append throws NullPointerException.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.application.AppSettings;
import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.math.MathUtils;
import java.io.IOException;

public class PsTextStream extends PsElement
{

	private static final String[] s= {decode(toChars("")),
			decode(toChars("")),decode(toChars(""))};



	private StringBuilder m_textBuffer=new StringBuilder();

	/**
	 * The flag is read once per instance, when it is built, from the DEBUG section under key s[0].
	 * It defaults to false, so compression is the default.
	 */
	private boolean debugMode=AppSettings.getBoolean(ConfigSection.DEBUG,s[0],false);


	@Override
	protected void writeBody(PdfDocument pdfContext) throws IOException
	{
		PdfWriter writer=pdfContext.getWriter();


		writer.beginDictionary();

		String pcStream=m_textBuffer.toString();
		// With debug on, the content stays readable in the output file.
		boolean useCompression=!debugMode;

		try
		{
			if(useCompression)
			{
				// On compresse le text de la page
				writer.writeLine(s[2]);

				// The text is compressed before the dictionary is closed, because the Length entry
				// must hold the compressed byte count, not the text length.
				byte[] buffer=writer.compress(pcStream);

				writer.writeParts(s[1],String.valueOf(buffer.length));

				writer.endDictionary();

				writer.beginStream();

				writer.write(buffer);

				writer.newLine();
				writer.endStream();
			}
			else
			{
				// On ecrit le text de la page sans compression
				writer.writeParts(s[1],String.valueOf(pcStream.length()));

				writer.endDictionary();

				writer.beginStream();

				writer.writeLine(pcStream);

				writer.endStream();
			}
		}
		catch(IOException ioException)
		{
			throw ioException;
		}
		// The buffer is released once written, so each text stream can be written only once.
		m_textBuffer=null;
	}


	/**
	 * @see java.lang.StringBuilder#append(char)
	 */
	public final PsTextStream appendChar(char c)
	{
		// Each append returns this, so calls can be chained.
		m_textBuffer.append(c);
		return this;
	}


	@Override
	public void clear()
	{
		m_textBuffer=null;
	}


	/**
	 * @see java.lang.StringBuilder#append(int)
	 */
	public final PsTextStream appendInt(int value)
	{
		m_textBuffer.append(value);
		return this;
	}


	/**
	 * @see java.lang.StringBuilder#append(java.lang.String)
	 */
	public final PsTextStream appendString(String pcString)
	{
		m_textBuffer.append(pcString);
		return this;
	}


	/**
	 * Ajoute la valeur arrondie a 2 decimales.
	 */
	public final PsTextStream appendDouble(double value)
	{
		// The rounding keeps the page content to at most two decimals per number, as the method
		// comment states.
		m_textBuffer.append(MathUtils.round(value,2));
		return this;
	}


	/**
	 * Ajoute la valeur arrondie a 2 decimales.
	 */
	public final PsTextStream appendFloat(float value)
	{
		m_textBuffer.append(MathUtils.round(value,2));
		return this;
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
					ch=97;
					break;
				case 2:
					ch=120;
					break;
				case 3:
					ch=34;
					break;
				case 4:
					ch=88;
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
			chars[0]^=88;
		return chars;
	}
}
