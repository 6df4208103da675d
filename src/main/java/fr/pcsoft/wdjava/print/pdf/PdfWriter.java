/*
 * Byte-level writer for a PDF file. Every write goes through write(byte[],int,int), which counts
 * the bytes sent so that getOffset gives the position of the next object. Strings are encoded in
 * windows-1252 before they are counted, so the offset is in bytes, not characters. The line,
 * entry, dictionary and stream helpers each end with a newline. compress works on a separate
 * in-memory buffer and does not move the offset until its bytes are passed to write. close flushes
 * and closes the wrapped stream, while dispose only drops the reference.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.DeflaterOutputStream;

/**
 * 
 * <p>
 * Ecriture du flux d'un document PDF : lignes, entrees de dictionnaire, flux de donnees (compresses ou non).
 * Le texte est ecrit en Windows ANSI (l'encodage des polices standard) ; le nombre d'octets ecrits donne la
 * position de chaque objet (table xref).
 * </p>
 */
public class PdfWriter
{
	private static final Charset CHARSET=Charset.forName("windows-1252");
	private static final String NEW_LINE="\n";

	private OutputStream m_out;
	/**
	 * Starts at 0 for the first byte written through this writer, whatever the wrapped stream held
	 * before.
	 */
	private int m_offset=0;

	public PdfWriter(OutputStream out)
	{
		m_out=out;
	}

	/**
	 * Nombre d'octets ecrits depuis le debut du document.
	 */
	public final int getOffset()
	{
		return m_offset;
	}

	public final void write(byte[] buffer,int offset,int length) throws IOException
	{
		m_out.write(buffer,offset,length);
		// The count is updated only after the underlying write returns, so if that write throws
		// the offset stays at the last successful position.
		m_offset+=length;
	}

	public final void write(byte[] buffer) throws IOException
	{
		write(buffer,0,buffer.length);
	}

	public final void write(String text) throws IOException
	{
		// Characters that windows-1252 cannot map are replaced by String.getBytes, and the offset
		// counts the encoded length. For example, é adds one byte.
		write(text.getBytes(CHARSET));
	}

	public final void newLine() throws IOException
	{
		write(NEW_LINE);
	}

	public final void writeLine(String line) throws IOException
	{
		write(line+NEW_LINE);
	}

	/**
	 * Ecrit les parties a la suite puis termine la ligne.
	 */
	public final void writeParts(String... parts) throws IOException
	{
		StringBuilder sb=new StringBuilder();
		for(String part : parts)
			sb.append(part);
		writeLine(sb.toString());
	}

	/**
	 * Ecrit une entree "cle valeur" sur une ligne.
	 */
	public final void writeEntry(String key,String value) throws IOException
	{
		writeParts(key," ",value);
	}

	/**
	 * Ecrit une entree "cle valeur" suivie du suffixe (une reference d'objet par exemple) sur une ligne.
	 */
	public final void writeEntryWithSuffix(String key,String value,String suffix) throws IOException
	{
		writeParts(key," ",value,suffix);
	}

	public final void beginDictionary() throws IOException
	{
		writeLine("<<");
	}

	public final void endDictionary() throws IOException
	{
		writeLine(">>");
	}

	public final void beginStream() throws IOException
	{
		writeLine("stream");
	}

	public final void endStream() throws IOException
	{
		writeLine("endstream");
	}

	/**
	 * Compresse le texte (Flate) dans l'encodage du document.
	 */
	public final byte[] compress(String text) throws IOException
	{
		ByteArrayOutputStream buffer=new ByteArrayOutputStream();
		DeflaterOutputStream deflater=new DeflaterOutputStream(buffer);
		deflater.write(text.getBytes(CHARSET));
		// Closing the deflater finishes the Flate stream; reading the buffer before this point
		// would give truncated data.
		deflater.close();
		return buffer.toByteArray();
	}

	public final void flush() throws IOException
	{
		m_out.flush();
	}

	public final void close() throws IOException
	{
		// A null stream is skipped, so calling close after dispose does nothing.
		if(m_out!=null)
		{
			m_out.flush();
			m_out.close();
		}
	}

	/**
	 * Libere le flux (ferme ou non).
	 */
	public final void dispose()
	{
		m_out=null;
	}
}
