/*
 * Defines the two SOAP binding styles, with a case-insensitive lookup from the text of the WSDL
 * attribute.
 */
package fr.pcsoft.wdjava.ws.a;

/** Style of a SOAP binding: document (the parts are the body) or rpc (the body is the operation's element). */
public enum BindingStyle {
	DOCUMENT, RPC;

	/** Style named by a WSDL style attribute; null when the attribute is absent or names no style. */
	static BindingStyle fromName(final String name) {
		// equalsIgnoreCase returns false for null, so a missing attribute falls through to null,
		// and both "Document" and "RPC" match.
		for (final BindingStyle style : values())
			if (style.name().equalsIgnoreCase(name))
				return style;
		return null;
	}
}
