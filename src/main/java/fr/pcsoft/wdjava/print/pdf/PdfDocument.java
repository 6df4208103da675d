/*
 * Writes a PDF file in a single forward pass. The constructor writes the first line, sets A4 size
 * and default margins, and opens a first page. Fonts and images are written as objects as soon as
 * they are registered, and each page's text buffer is written when the next page is added.
 * close(true) runs finish, which writes the remaining objects, then the cross-reference table
 * built from the offsets that writeObject collects, then the trailer. One closed bit in state
 * makes every later write fail through checkOpen.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.IntArray;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.print.PaperFormat;
import fr.pcsoft.wdjava.print.Units;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public class PdfDocument {
	private final static int CLOSED_FLAG = 1;
	private final static double defaultSize = Units.toPdfUnits(1.69);

	private final static String strings[];
	
	static {
		strings = new String[] {
				 decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
				,decode(encode(""))
			};
	}
	
	private double width;
	private double height;
	private int state;
	private double marginLeft;
	private double marginTop;
	private double marginRight;
	private double marginBottom;
	private PdfWriter writer;
	private PdfResources resources;
	private PageTree pageTree;
	/**
	 * Byte offset of each written object, in write order; an object's number is its position plus
	 * one, so this list also fixes the numbering the xref table uses.
	 */
	private IntArray objectOffsets;
	private PdfContentStream contentStream;
	private PsGraphicsPage currentPage;
	private String path;
	
	/**
	 * The closed flag is set in finally, so even a failed flush leaves the document closed and
	 * later calls fail in checkOpen.
	 */
	public final void close(boolean flush) throws PdfException  {
		try {
			if( flush ) {
				finish();
			}
			if( writer!=null ) {
				writer.close();
			}
		} catch (IOException e) {
			throw new PdfException(ResourceLoader.getDefaultMessage(strings[1], new String[0]), e.getMessage() );
		} finally {
			state |= CLOSED_FLAG;
		}
	}
	
	private final void finish() throws IOException {
		this.checkOpen();
		
		// Never null here, because the constructor always adds a first page; only the last page's
		// text buffer is still unwritten, since addPage wrote the earlier ones.
		PsGraphicsPage psPage = pageTree.lastPage();
		writeObject(psPage.getTextBuffer());
		
		writeObject( resources );
		
		PsElement header = new PsHeader(this);
		
		writeObject( header);
		
		// The pages must follow the tree directly, because PageTree.writeBody numbers them as its
		// own index plus one, two and so on.
		writeObject( pageTree );
		
		Iterator<PsGraphicsPage> it = pageTree.pageIterator();
		if( it!=null ) {
			while( it.hasNext() ) {
				writeObject( it.next() );
			}
		}
		
		writeObject(new PsPageCount(this));
		
		// Taken before writeXref, so the offset written at the end of the trailer points at the
		// start of the table.
		int xrefOffset = writer.getOffset();
		
		writeXref();
		
		writer.writeLine(strings[4]);
		
		writer.beginDictionary();
		
		// This entry and the table header both use the object count plus one, so they agree.
		writer.writeEntry(strings[3], String.valueOf( (objectOffsets.size() + 1)));
		
		writer.writeEntryWithSuffix(strings[7], String.valueOf(objectOffsets.size()), strings[6]);
		
		writer.writeEntryWithSuffix(strings[9], String.valueOf( header.getIndex()), strings[6]);
		
		writer.endDictionary();
		
		writer.writeLine(strings[5]);
		
		writer.writeLine(String.valueOf(xrefOffset));
		
		writer.writeLine(strings[8]);
		
		writer.flush();
	}

	private final void writeXref() throws IOException {
		checkOpen();
		int nbElements = objectOffsets.size();
		
		writer.writeLine(strings[13]);
		writer.writeEntry(strings[12], String.valueOf(nbElements + 1));
		writer.writeLine(strings[11]);
		
		int offset = 0;
		StringBuilder sb = new StringBuilder(nbElements * 19);
		for( int i = 0; i < nbElements; i++ )
		{
			String xref = String.valueOf(objectOffsets.get(i));
			// On complète par des 0 au nombre de 10
			offset = 0;// Réutilisation à travers cette boucle
			// Left-pads to ten digits: offset 1234 becomes 0000001234; an offset that already has
			// ten or more digits is written unchanged.
			while( offset < (10 - xref.length())) {
				sb.append('0');
				offset++;
			}
			sb.append(xref);
			sb.append(strings[10]);
		}
		writer.write(sb.toString());
	}

	public void release() {
		if( writer!=null ) {
			// Closes the writer here only if close has not already done so; close errors are
			// ignored because the document is being discarded.
			if( (state & CLOSED_FLAG)==0 ) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
			writer.dispose();
		}
		if( pageTree!=null ) {
			pageTree.clear();
			pageTree = null;
		}
		
		if( resources!=null ) {
			resources.clear();
			resources = null;
		}
		objectOffsets = null;

		if( contentStream!=null ) {
			contentStream.release();
			contentStream = null;
		}
		
		currentPage = null;
	}
	
	public final void registerFont(PdfFontSource source) throws PdfException {
		try {
			this.checkOpen();
			// Fonts are matched by name ignoring case, so a name that is already registered is not
			// written twice. A new font is written at once, so it has its object number before the
			// resources dictionary refers to it.
			if( resources==null || resources.findFont(source.getName())==null) {
	
				PsFontResource psFont = new PsFontResource(source.getName(), source.getFontInfo().getEncoding2()); 
				if( resources.addFont(psFont) ) {
					writeObject(psFont);
				}
			}
		} catch (IOException e) {
			throw new PdfException(ResourceLoader.getDefaultMessage(strings[1], new String[0]), e.getMessage());
		}
	}
	
	private PdfDocument(OutputStream stream) throws PdfException  {
		super();
		this.state = 0;
		this.writer = null;
		this.resources = null;
		this.pageTree = null;
		this.objectOffsets = new IntArray(10);
		this.contentStream = null;
		this.currentPage = null;
		this.path = null;

		try {
			this.setPageFormat(PaperFormat.A4);

			this.marginRight = this.marginLeft = this.marginBottom = this.marginTop = defaultSize;
			
			resources = new PdfResources();
			
			pageTree = new PageTree();
			writer = new PdfWriter(stream);
			
			// Written before any object, so every recorded offset lies after it.
			writer.writeLine(strings[14]);
			
			// Guarantees at least one page, which finish and lastPage rely on.
			this.addPage();
		} catch (IOException e) {
			throw new PdfException(ResourceLoader.getDefaultMessage(strings[1], new String[0]), e.getMessage());
		}
	}

	public static PdfDocument open( String file ) throws PdfException {
		return create(FileUtils.getFile(file));
	}
	
	public final void addImage(PsStreamData psImage) throws PdfException {
		try {
			this.checkOpen();
	
			if( resources.addImage(psImage) ) {
				this.writeObject(psImage);
			}
		} catch (IOException e) {
			throw new PdfException(ResourceLoader.getDefaultMessage(strings[1], new String[0]), e.getMessage() );
		}
	}

	public final PsGraphicsPage getCurrentPage() {
		return currentPage;
	}


	public final void setMargins(double left, double top, double right, double bottom) {
		this.marginLeft = left;
		this.marginTop = top;
		this.marginRight = right;
		this.marginBottom = bottom;
	}


	public final double getHeight() {
		return height;
	}


	public final void setPageFormat(PaperFormat pageFormat) {
		this.width = Units.toPdfUnits(pageFormat.getWith());
		this.height = Units.toPdfUnits(pageFormat.getHeight());
	}


	public final double getWidth() {
		return width;
	}


	/**
	 * Created lazily for the current page and reused afterwards; setCurrentPage keeps it pointed
	 * at whichever page is current.
	 */
	public final PdfContentStream getContentStream() {
		if( contentStream==null ) {
			contentStream = new PdfContentStream( getCurrentPage() );
		}
		return contentStream;
	}

	public static PdfDocument create(File file) throws PdfException  {
		try {
			// FileOutputStream replaces any existing content; path is set only after the
			// constructor succeeds.
			if( !file.exists() ) {
				file.createNewFile();
			}
			PdfDocument pdfDocument = new PdfDocument(new FileOutputStream(file));
			pdfDocument.path = file.getPath();
			
			return pdfDocument;
		} catch (IOException e) {
			throw new PdfException(ResourceLoader.getDefaultMessage(strings[0], new String[0]), e.getMessage());
		}
	}

	private final void setCurrentPage(PsGraphicsPage psPage) {
		
		// If the content stream already exists, it is moved to the new page so that later drawing
		// lands there.
		if( psPage!=currentPage ) {
			currentPage = psPage;
			if( contentStream!=null ) {
				contentStream.setPage(currentPage);
			}
		}
	}

	public final PsGraphicsPage addPage() throws PdfException  {
		try {
			this.checkOpen();
			
			PsGraphicsPage psPage = new PsGraphicsPage(this);
			// The page that stops being current has its text buffer written now; the first page
			// has no predecessor, hence the count check.
			if( pageTree.pageCount()>0 ) {
				PsGraphicsPage lastPage = pageTree.lastPage();
				this.writeObject(lastPage.getTextBuffer());
			}
			pageTree.addPage(psPage);
			
			this.setCurrentPage(psPage);
			
			return psPage;
		} catch (IOException e) {
			throw new PdfException(ResourceLoader.getDefaultMessage(strings[1], new String[0]), e.getMessage());
		}
	}


	public final void setLandscape(boolean landscape) {
		// Swaps only when the orientation differs; a square page counts as portrait, so
		// setLandscape(true) just swaps two equal values.
		if( landscape!= isLandscape()) {
			double d = height;
			height = width;
			width = d;
		}
	}

	public final PageTree getPageTree() {
		return pageTree;
	}
	final void writeObject(PsElement ele) throws IOException {
		// The offset is recorded before writing, and the object's number is the list size after
		// adding, so the first object written is number 1.
		objectOffsets.add(writer.getOffset());
		ele.writeEntry(objectOffsets.size(), this);
	}

	public final boolean isLandscape() {
		return width>height;
	}

	public final PdfResources getResources() {
		return resources;
	}

	private final void checkOpen() throws IOException {
		if( (state & CLOSED_FLAG)==CLOSED_FLAG ) {
			throw new IOException(strings[2]);
		}
	}

	public final double getMarginTop() {
		return marginTop;
	}

	public final double getMarginRight() {
		return marginRight;
	}

	public final double getMarginLeft() {
		return marginLeft;
	}

	public final double getMarginBottom() {
		return marginBottom;
	}

	public final PsFontResource getFont(String fontName) {
		return resources!=null ? resources.findFont(fontName) : null;
	}

	public final String getPath() {
		return path;
	}

	public final PdfWriter getWriter() {
		return writer;
	}

	/**
	 * XORs each character with one of five masks picked by its position modulo 5, then interns the
	 * result.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 86 : 8 : 94 : 69 : 67));
		}
		return new String(chars).intern();
	}

	private static char[] encode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x56;
		}
		return chars;
	}

}
