/*
 * Keeps the document's pages in the order they were added and writes them as one dictionary that
 * lists each page's object number and gives the page count. PdfDocument adds pages through addPage
 * and reads the last one through lastPage. It writes this tree just before the pages themselves,
 * which lets writeBody derive each page's number from its own index.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public class PageTree extends PsElement {
	private static final String[] strings;
	
	static {
		strings = new String[] {
				decode(encode("") ),
				decode(encode("") ),
				decode(encode("") ),
				decode(encode("") )
		};
	}
	
	/**
	 * Created on the first addPage and reset to null by clear, so a non-null list always holds at
	 * least one page and getLast cannot fail.
	 */
	private LinkedList<PsGraphicsPage> pages;

	public PageTree() {
		super();
		pages = null;
	}
	
	public final int pageCount() {
		return pages!=null ? pages.size() : 0;
	}
	@Override
	protected void writeBody(PdfDocument pdfDocument) throws IOException {
		PdfWriter writer = pdfDocument.getWriter();
		writer.beginDictionary();
		
		writer.writeLine(strings[3]);
		
		StringBuilder sb = new StringBuilder( strings[2] );
		if( pages!=null && !pages.isEmpty()) {
			// On commence l'index après celui de l'arbre de pages
			int i = m_index + 1;
			for (PsGraphicsPage psGraphicsPage : pages) {
				sb.append(i);
				sb.append(strings[0]);
				
				i++;
			}
			
		}
		writer.writeEntry(sb.toString(),"");
		
		writer.writeEntry(strings[1], String.valueOf(pageCount()));
		
		writer.endDictionary();
	}
	
	final void addPage(PsGraphicsPage psPage) {
		if( pages==null) {
			pages = new LinkedList<PsGraphicsPage>();
		}
		pages.add(psPage);
	}
	
	@Override
	public void clear() {
		if( pages!=null ) {
			for (PsGraphicsPage psGraphicsPage : pages) {
				psGraphicsPage.clear();
			}
			pages.clear();
			pages = null;
		}
	}
	
	/**
	 * Returns null, not an empty iterator, before any page is added or after clear.
	 */
	public final Iterator<PsGraphicsPage> pageIterator() {
		return pages!=null ? pages.iterator() : null;
	}
	public final PsGraphicsPage lastPage() {
		return pages!=null ? pages.getLast() : null;
	}

	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 127 : 102 : 19 : 78 : 119));
		}
		return new String(chars).intern();
	}

	private static char[] encode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7f;
		}
		return chars;
	}
}
