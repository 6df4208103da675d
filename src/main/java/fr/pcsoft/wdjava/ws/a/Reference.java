/*
 * Points from an Element2 to a named, qualified type; Operation reads its name and QualifiedName
 * to resolve values and parameters. The qualified name can be set only once, and getRoot reaches
 * the Definitions through the owning element.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QualifiedName;

public class Reference implements Component {

	private Element2		element	= null;
	private String				name		= "";
	private QualifiedName	qname		= null;

	public final String getName() {
		return name;
	}

	@Override
	public Definitions getRoot() {
		// Delegates to the owning element, which must be set first.
		return element.getRoot();
	}

	final void setQName(final QualifiedName value) {
		// Set-once: a later call only triggers the debug assertion and keeps the first value; e.g.
		// setQName(a) then setQName(b) leaves a.
		DebugLog.assertNull(qname, decodedString);
		if (qname == null)
			qname = value;
	}

	public Reference(final String name) {
		// A null name becomes empty, so getName stays non-null until reset.
		this.name = (name == null ? "" : name);
	}

	public final QualifiedName getQName() {
		return qname;
	}

	@Override
	public void reset() {
		// Drops the element link and the name but keeps the qualified name.
		element = null;
		name = null;
	}

	final void setElement(final Element2 value) {
		element = value;
	}

	public final Element2 getElement() {
		return element;
	}

	/**
	 * Assertion message used by setQName.
	 */
	private final static String	decodedString	= decode(toCharBuffer(""));

	// XOR-decodes an obfuscated string constant
	private static String decode(final char[] data) {
		char c;
		// Five keys are cycled by index modulo 5, each character being replaced in place.
		for (int i = 0, n = data.length; n > i; ++i) {
			c = data[i];
			switch (i % 5) {
			case 2:
				c ^= 111;
				break;
			case 3:
				c ^= 7;
				break;
			case 0:
				c ^= 3;
				break;
			case 1:
				c ^= 98;
				break;
			default:
				c ^= 2;
				break;
			}
			data[i] = c;
		}
		return new String(data).intern();
	}

	private static char[] toCharBuffer(final String s) {
		final char[] chars = s.toCharArray();
		// A one-character input is XORed with 2 before decode.
		if (chars.length == 1)
			chars[0] ^= 2;
		return chars;
	}

}
