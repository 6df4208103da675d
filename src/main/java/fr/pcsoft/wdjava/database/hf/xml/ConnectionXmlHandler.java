/*
 * Builds connection and page definitions for a WDHF_Contexte from a SAX-parsed XML file.
 * startElement creates WDHF_Connexion, PageInfo and ColumnDefinition objects from attributes and
 * sets the nesting flags. characters fills the open object from element text, chosen by the last
 * element name recorded in currentTag. endElement clears the flags and hands finished connections
 * and pages to the context, and items to their page. Connection data is decoded only when the root
 * declares a format version of 2 or more.
 */
package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * La gestion des fichiers de définition des connexions<br>
 */
public class ConnectionXmlHandler extends DefaultHandler {

	/**
	 * Constantes XML :
	 */
	private final static String decryptionKey = decryptString(toXorChars(""));
	private final static String optionOneTag = decryptString(toXorChars(""));
	private final static String connectionNameTag = decryptString(toXorChars(""));
	private final static String connectionDataTag = decryptString(toXorChars(""));
	private final static String pageNameAttr = decryptString(toXorChars(""));
	private final static String nameAttr = decryptString(toXorChars(""));
	
	private final static String fieldIndexTag = decryptString(toXorChars(""));
	private final static String nameAttrKey = decryptString(toXorChars(""));
	private final static String fieldTag = decryptString(toXorChars(""));
	private final static String emptyAttr = decryptString(toXorChars(""));
	private final static String flagValueTag = decryptString(toXorChars(""));
	private final static String fieldSizeTag = decryptString(toXorChars(""));

	private final static String pageTag = decryptString(toXorChars(""));
	private final static String textTag = decryptString(toXorChars(""));
	private final static String flagTag = decryptString(toXorChars(""));
	private final static String itemTag = decryptString(toXorChars(""));
	private final static String sizeAttr = decryptString(toXorChars(""));
	private final static String optionTwoTag = decryptString(toXorChars(""));
	private final static String valueAttr = decryptString(toXorChars(""));
	private final static String defaultAttr = decryptString(toXorChars(""));
	private final static String connectionTag = decryptString(toXorChars(""));
	private final static String commentAttr = decryptString(toXorChars(""));
	private final static String rootTag = decryptString(toXorChars(""));
	private final static String versionAttr = decryptString(toXorChars(""));
	private final static String connectionDataNameTag = decryptString(toXorChars(""));
	private final static String fieldTypeTag = decryptString(toXorChars(""));
	private final static String itemValueTag = decryptString(toXorChars(""));
	private final static String enabledAttr = decryptString(toXorChars(""));
	
	private final static String itemNameAttr = decryptString(toXorChars(""));
	private final static String contextNameAttr = decryptString(toXorChars(""));

	
	/**
	 * Nesting flags: startElement sets them as elements open and endElement clears them, so
	 * characters can tell where text belongs.
	 */
	private boolean inRoot = false	;
	private boolean inPage = false;
	private boolean inItem = false;
	private boolean inConnection = false;
	private boolean inFlag = false;
	private boolean inName = false;

	/**
	 * Name of the last element opened inside a connection or an item; characters uses it to choose
	 * the setter.
	 */
	private String currentTag = "";

	private WDHF_Connexion connection = null;
	private PageInfo page = null;
	private ColumnDefinition item = null;

	/**
	 * Stays 1 unless the root element carries a version attribute.
	 */
	private int formatVersion = 1;
	/**
	 * Name of the field element that is open inside a flag; it keys the values given to
	 * item.setFlag.
	 */
	private String name = "";
	private WDHF_Contexte context = null;
	

	/**
	 * Constructeur.<br>
	 * 
	 * @param contexte contexte qui reçoit les connexions et les pages lues
	 */
	public ConnectionXmlHandler(WDHF_Contexte contexte) {
		context = contexte;
	}
 
	/**
	 * Permet de réinitialiser le handler.<br>
	 */
	public void reset() {

		// Only the object references are cleared; the boolean flags and formatVersion keep their
		// values.
		currentTag = null;
		connection = null;
		page = null;
		item = null;
		name = null;
		context = null;
	}

	@Override
	public void endElement(String p_sUri, String p_sLocalName, String p_sRawName) throws SAXException {
		if(VersionUtils.getPlatform()!=Platform.ANDROID) {
			// Off Android the qualified raw name replaces the local name, so every tag comparison
			// below uses the raw name.
			p_sLocalName = p_sRawName;
		}

		if (p_sLocalName.equals(rootTag)) {
			inRoot = false;
		} else if (p_sLocalName.equals(connectionTag)) {
			inConnection = false;
			if (connection != null) {
				// Each connection goes to the context when its element closes, and is cleared so
				// the next connection element creates a new object.
				context.addConnexion(connection);
				connection = null;
			}
		} else if (p_sLocalName.equals(pageTag)) {
			inPage = false;

			if (page != null) {
				context.addPage(page);
				page = null;
			}
		}else if (p_sLocalName.equals(itemTag)) {
			inItem = false;
			// The item is attached only if a page is open, but it is cleared either way.
			if(page!=null)
				page.addItem(item);
			item = null;
		}else if (p_sLocalName.equals(flagTag)) {
			inFlag = false;
		}else if (p_sLocalName.equals(fieldTag)) {
			inName = false;
			// Clearing the name lets the next field element in startElement take its own name
			// attribute.
			name = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text is trimmed, and text made only of whitespace between elements is ignored.
		String val = new String(ch, start, length).trim();
		if (!val.equals("")) {
			if (inRoot) {
				if (inConnection) {
					if (connection != null) {
						if (currentTag.equals(connectionNameTag)) {
							connection.setName(val);
						} else if (currentTag.equals(connectionDataNameTag)) {
							connection.setDataName(val);
						} else if (currentTag.equals(connectionDataTag)) {
							if(formatVersion>=2)
								val = NameUtils.decodeText(StringUtils.decode(NameUtils.applyKey(val,decryptionKey)));
							connection.setData(val);
						} else if (currentTag.equals(textTag)) {
							connection.setText(val);
						}
					}
				}else if (inPage) { // dans des pages
					if (inItem) {// des données
						if(inFlag && inName) {
							if(currentTag.equals(flagValueTag)) {
								// The value is stored negated: "true" (any case) gives false and
								// any other text gives true.
								item.setFlag(name,!Boolean.parseBoolean(val));
								// Clearing currentTag stops further text under the same element
								// from setting the flag again.
								currentTag = "";
							}
						}else if (currentTag.equals(fieldIndexTag)) {
								// Integer.parseInt throws NumberFormatException if the text is not
								// a decimal integer, which stops the parse.
								item.setIndex(Integer.parseInt(val));
						} else if (currentTag.equals(fieldTypeTag)) {
								item.setType(Integer.parseInt(val));
						} else if (currentTag.equals(flagValueTag)) {
								item.setFlagValue(!Boolean.parseBoolean(val));
						} else if (currentTag.equals(fieldSizeTag)) {
								item.setSize(Integer.parseInt(val));
						}
					}
				}
			}
		}
	}

	@Override
	public void startElement(String p_sUri, String p_sLocalName, String p_sRawName, Attributes a)
			throws SAXException {
		if(VersionUtils.getPlatform()!=Platform.ANDROID) {
			p_sLocalName = p_sRawName;
		}

		if (inRoot) {
			// Connection, page and item elements are only recognised here, directly in the root or
			// in a page; inside a connection or an item the other branch applies.
			if (!inConnection && !inItem) { // Dans la racine
					if (p_sLocalName.equals(connectionTag)) {
						if (connection == null) {
							// A connection is created only when none is pending; its size
							// attribute must be an integer, because parseInt of a missing
							// attribute throws.
							connection = new WDHF_Connexion(a.getValue(nameAttrKey), Integer.parseInt(a.getValue(sizeAttr)));
						}
						inConnection = true;
					}else if (p_sLocalName.equals(pageTag)) {
						inPage = true;
						if(page == null) {
							page = new PageInfo(a.getValue(nameAttrKey));
							if(a.getValue(defaultAttr)==null) {
								// A missing default attribute is stored as an empty string rather
								// than null.
								page.setDefault("");
							}else {
								page.setDefault(a.getValue(defaultAttr));
							}
							page.setPageName(a.getValue(pageNameAttr));
							if(a.getValue(emptyAttr)!=null)
								page.setEmpty(a.getValue(emptyAttr).equals(""));
							if(a.getValue(commentAttr)!=null)
								page.setComment(a.getValue(commentAttr));
						}
					}else if (p_sLocalName.equals(itemTag)) {
						inItem = true;
						if(item==null)
							item = new ColumnDefinition(a.getValue(nameAttrKey));
					}
			}else {
					// Every child of a connection or item is recorded so that characters knows
					// which setter its text feeds.
					currentTag = p_sLocalName;
					if(inItem) {
						if(p_sLocalName.equals(itemValueTag)) {
							// A non-empty value attribute only marks the item as having a value;
							// otherwise the item name is read and the item is enabled when the
							// enabled attribute is empty.
							if(!a.getValue(valueAttr).equals("")) {
								item.setHasValue(true);
							}else {
								item.setItemName(a.getValue(itemNameAttr));
								item.setEnabled(a.getValue(enabledAttr).equals(""));
							}
						}else {
							if(p_sLocalName.equals(flagTag)) {
								inFlag = true;
							}else if (p_sLocalName.equals(fieldTag)) {
								inName = true;
								// Within one field only the first name attribute is kept until
								// endElement resets it to "".
								if(name.equals(""))
									name = a.getValue(nameAttrKey);
							}else if (currentTag.equals(optionOneTag)){
								item.setOption(1);
							}else if (currentTag.equals(optionTwoTag)) {
								item.setOption(2);
							}
						}
					}
			}
		}else {
			if (p_sLocalName.equals(rootTag)) {
				inRoot = true;
				String sVersion = a.getValue(versionAttr);
				if(sVersion!=null) {
					 // The version read here decides in characters whether connection data must be
					 // decoded.
					 formatVersion = NameUtils.toInt(sVersion);
				}
				sVersion = a.getValue(contextNameAttr);
				if(sVersion!=null) {
					context.setName(sVersion);
				}
			}
		}
	}
	
	/**
	 * XORs each character in place with a value picked by its position modulo 5, the fifth
	 * position keeping 15, and returns the interned result.
	 */
	private static String decryptString(char[] s) {
		for (int i = 0,l = s.length ; l > i; i++) {
			char c = s[i];
			byte lit = 15;
			switch (i % 5) {
			case 0:
				lit = 7;
				break;
			case 1:
				lit = 79;
				break;
			case 2:
				lit = 48;
				break;
			case 3:
				lit = 96;
				break;
			}
			s[i] = (char) (c ^ lit);
		}
		return new String(s).intern();
	}
	
	private static char[] toXorChars(String s) {
		char[] temp = s.toCharArray();
		// Only a one-character string is XORed, with 15; longer strings are returned unchanged.
		if (temp.length == 1) temp[0] = (char) (temp[0] ^ 15);
		return temp;
	}
}
