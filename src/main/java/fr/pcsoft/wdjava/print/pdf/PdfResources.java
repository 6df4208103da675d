/*
 * Collects the fonts and images that PdfDocument registers, in registration order. It writes them
 * as one resources dictionary with a font sub-dictionary and an image sub-dictionary, each present
 * only when it has at least one entry. An entry's name is a prefix followed by the element's
 * object number, the same name that getFontRef gives to page content.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.IOException;
import java.util.LinkedList;

public class PdfResources extends PsElement {
	private static final String[] strings;
	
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
		};
	}
	
	/**
	 * Null until the first addObject and again after clear.
	 */
	private LinkedList< PsElement> objects;

	public PdfResources() {
		super();
		objects = null;
	}

	@Override
	public void clear() {
		if( objects!=null) {
			for (PsElement psElement : objects) {
				psElement.clear();
			}
			objects.clear();
			objects = null;
		}
	}

	@Override
	protected void writeBody(PdfDocument pdfDocument) throws IOException {
		PdfWriter writer = pdfDocument.getWriter();
		writer.beginDictionary();
		
		if( objects!=null) {
			
			String sRef;
			StringBuilder sbFontRef = null;
			StringBuilder sbImgRef = null;
			for (PsElement psElement : objects) {
				int nRef = psElement.getIndex();
				sRef = String.valueOf( nRef); 
				
				if( psElement instanceof PsFontResource ) {
					if( sbFontRef==null ) {
						sbFontRef = new StringBuilder();
					}
					
					// A zero index means the font was never written; PdfDocument writes fonts when
					// they are registered, before this dictionary.
					DebugLog.assertNotEquals(nRef, 0L, strings[1]);
					// For a font written as object 7, this appends strings[7], then "7 7", then
					// strings[6], so the key ends in the same number that getFontRef produces.
					sbFontRef.append(strings[7]);
					sbFontRef.append(sRef);
					sbFontRef.append(' ');
					sbFontRef.append(sRef);
					sbFontRef.append(strings[6]);
				}
				
				if(psElement instanceof PsStreamData ) {
					if( sbImgRef==null ) {
						sbImgRef = new StringBuilder();
					}
					
					DebugLog.assertNotEquals(nRef, 0L, strings[2]);
					sbImgRef.append(strings[0]);
					sbImgRef.append(sRef);
					sbImgRef.append(' ');
					sbImgRef.append(sRef);
					sbImgRef.append(strings[6]);
				}
			}
			
			if( sbFontRef!=null ) {
				writer.writeLine(strings[5]);
				writer.beginDictionary();
				writer.write(sbFontRef.toString());
				writer.endDictionary();
			}
			if( sbImgRef!=null ) {
				writer.writeLine(strings[4]);
				writer.beginDictionary();
				writer.write(sbImgRef.toString());
				writer.endDictionary();
			}
			
			
			// Written only when at least one object was registered.
			writer.writeLine(strings[3]);
		}
		
		writer.endDictionary();
		
	}

	final PsFontResource findFont(String fontName) {
		PsFontResource ret = null;
		
		if( objects==null) {
			return null;
		}
		
		for (PsElement psElement : objects) {
			if( psElement instanceof PsFontResource ) {
				PsFontResource font = (PsFontResource) psElement;
				// The first font whose name matches, ignoring case, wins.
				if( font.getFontName().equalsIgnoreCase(fontName) ) {
					ret = font;
					break;
				}
			}
		}
		
		return ret;
	}
	
	private final boolean addObject(PsElement ele) {
		if( objects==null) {
			objects = new LinkedList<PsElement>();	
		}
	
		// LinkedList.add always returns true, so addFont and addImage always report an addition
		// and PdfDocument writes every element it passes here.
		return objects.add(ele);
	}
	
	final boolean addImage(PsStreamData psImage) {
		return addObject(psImage);
	}

	boolean addFont(PsFontResource psFont) {
		return addObject(psFont);
	}

	/**
	 * Nom sous lequel le contenu d'une page designe la police (celui de son entree dans le dictionnaire des polices).
	 */
	final String getFontRef(PsFontResource psFont) {
		return strings[7] + psFont.getIndex();
	}

	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 51 : 108 : 116 : 41 : 39));
		}
		return new String(chars).intern();
	}

	private static char[] encode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x33;
		}
		return chars;
	}
	
}
