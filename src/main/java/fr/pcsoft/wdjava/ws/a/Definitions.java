/*
 * Root of a parsed web service description, holding a label and an ordered list of scopes. Each
 * lookup walks the scopes in creation order and returns the first non-null hit, so an earlier
 * scope shadows a later one. Lookups that take a plain name qualify it with each scope's own
 * namespace, while QualifiedName arguments are used unchanged. parse builds an instance through
 * WsParser and reports a WSException through the error manager instead of throwing it.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.ws.WSException;
import fr.pcsoft.wdjava.ws.wsdl.xsd.BuiltinTypes;
import fr.pcsoft.wdjava.ws.wsdl.xsd.Value;
import fr.pcsoft.wdjava.ws.wsdl.xsd.XsdType;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;

public class Definitions {

	private String								label	= "";
	private LinkedList<Scope>			scopes;

	/**
	 * Each scope is asked with the name qualified by that scope's namespace; e.g. "Order" is tried
	 * as (ns1, Order) in the first scope, then as (ns2, Order) in the next.
	 */
	public final TypeDefinition findType(final String name) {
		for (final Scope scope : scopes) {
			final TypeDefinition type = scope.findType(new QualifiedName(scope.getNamespace(), name));
			if (type != null)
				return type;
		}
		return null;
	}

	final Endpoint findAttribute(final Object obj) {
		for (final Scope scope : scopes) {
			// A QualifiedName is passed as is; any other object is turned into a local name with
			// toString and paired with the scope's namespace.
			final Endpoint a = scope.findAttribute((obj instanceof QualifiedName ? (QualifiedName) obj
																																						: new QualifiedName(scope.getNamespace(), obj.toString())));
			if (a != null)
				return a;
		}
		return null;
	}

	final Element2 findElement(final String name) {
		for (final Scope scope : scopes) {
			final Element2 e = scope.findElement(new QualifiedName(scope.getNamespace(), name));
			if (e != null)
				return e;
		}
		return null;
	}

	public final Value findValue(final Object obj) {
		for (final Scope scope : scopes) {
			// The object is handed unchanged to each scope's schema, and the first non-null result
			// wins.
			final Value v = scope.getSchema().findValue(obj);
			if (v != null)
				return v;
		}
		return null;
	}

	final Scope createScope() {
		// The scope is linked to this root before it is appended, so its getRoot already works
		// when it is returned.
		final Scope scope = new Scope();
		scope.setRoot(this);
		addScope(scope);
		return scope;
	}

	/**
	 * On WSException this returns null after reporting the exception's code with two strings: a
	 * default resource message built from the label and the exception's own message. Other
	 * exceptions propagate.
	 */
	public static final Definitions parse(final String label) {
		final WsParser parser = new WsParser();
		try {
			return parser.parse(label);
		} catch (final WSException e) {
			WDErreurManager.reportError(e.getCode(),
																										new String[]
																											{
																											ResourceLoader.getDefaultMessage(decodedString, label),
																											e.getMessage()});
		}
		return null;
	}

	public final XsdType resolveType(final QualifiedName qn) {
		// Built-in XSD types are resolved by local part alone, before any scope is searched, so no
		// schema entry is consulted for them.
		if (BuiltinTypes.isBuiltin(qn))
			return BuiltinTypes.get(qn.getLocalPart());
		for (final Scope scope : scopes) {
			final XsdType t = scope.getSchema().resolveType(qn);
			if (t != null)
				return t;
		}
		return null;
	}

	final Group findGroup(final Object obj) {
		for (final Scope scope : scopes) {
			final Group g = scope.findGroup((obj instanceof QualifiedName ? (QualifiedName) obj
																																		: new QualifiedName(scope.getNamespace(), obj.toString())));
			if (g != null)
				return g;
		}
		return null;
	}

	final Element2 findElementByQName(final QualifiedName qn) {
		// Unlike findElement, the qualified name is used unchanged in every scope.
		for (final Scope scope : scopes) {
			final Element2 e = scope.findElement(qn);
			if (e != null)
				return e;
		}
		return null;
	}

	public void clear() {
		// Resets every scope and drops the list; the lookups must not be called afterwards, since
		// they iterate that list.
		label = null;
		if (scopes != null) {
			for (final Scope scope : scopes)
				scope.reset();
			scopes.clear();
			scopes = null;
		}
	}

	/**
	 * Package-private; every instance starts with an empty scope list.
	 */
	Definitions() {
		scopes = new LinkedList<Scope>();
	}

	private final void addScope(final Scope scope) {
		scopes.add(scope);
	}

	public final void setLabel(final String value) {
		label = value;
	}

	@Override
	public String toString() {
		return label;
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * String passed to ResourceLoader.getDefaultMessage together with the label when parse fails.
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
				c ^= 68;
				break;
			case 3:
				c ^= 112;
				break;
			case 0:
				c ^= 11;
				break;
			case 1:
				c ^= 92;
				break;
			default:
				c ^= 13;
				break;
			}
			data[i] = c;
		}
		return new String(data).intern();
	}

	private static char[] toCharBuffer(final String s) {
		final char[] chars = s.toCharArray();
		// A one-character input is XORed with carriage return before decode.
		if (chars.length == 1)
			chars[0] ^= '\r';
		return chars;
	}

	/** Where the WSDL was read from: its label (path or URL). */
	public final String getLocation() {
		// Returns the same field as getLabel and toString, so setLabel changes all three.
		return label;
	}
}
