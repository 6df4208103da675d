/*
 * Gathers the definitions for one namespace under a Definitions root: maps of elements,
 * attributes, groups and types keyed by QualifiedName, plus at most one Schema. Each create method
 * builds a node, links it back to this scope and registers it under its qualified name. The ByName
 * variants first qualify the name with this scope's namespace. Definitions walks its scopes
 * through the find methods, which return null while a map has not been created. reset resets every
 * node still held in a map, then drops all maps.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.HashMap;
import java.util.Map;

public class Scope implements Component {

	private Definitions										root			= null;
	private String												namespace	= "";
	private Schema												schema		= null;
	/**
	 * Each map stays null until its first entry is added, and the find methods treat null as
	 * empty.
	 */
	private Map<QualifiedName, Element2>		elements		= null;
	private Map<QualifiedName, Endpoint>	attributes	= null;
	private Map<QualifiedName, Group>			groups		= null;
	private Map<QualifiedName, TypeDefinition>	types			= null;

	private final void addType(final TypeDefinition type) {
		if (types == null)
			types = new HashMap<QualifiedName, TypeDefinition>();
		// A second type with the same qualified name replaces the first one in the map.
		types.put(type.getQName(), type);
	}

	@Override
	public void reset() {
		// Each child is reset before its map is cleared, so every node still registered is
		// released along with the scope.
		root = null;
		namespace = null;
		if (schema != null) {
			schema.reset();
			schema = null;
		}
		if (elements != null) {
			for (final Element2 o : elements.values())
				o.reset();
			elements.clear();
			elements = null;
		}
		if (attributes != null) {
			for (final Endpoint o : attributes.values())
				o.reset();
			attributes.clear();
			attributes = null;
		}
		if (groups != null) {
			for (final Group o : groups.values())
				o.reset();
			groups.clear();
			groups = null;
		}
		if (types != null) {
			for (final TypeDefinition o : types.values())
				o.reset();
			types.clear();
			types = null;
		}
	}

	private final void setSchema(final Schema value) {
		// Set-once: a second schema only triggers the debug assertion and is not stored, though
		// createSchema still returns it.
		DebugLog.assertNull(schema, decodedStrings[1]);
		if (schema == null)
			schema = value;
	}

	@Override
	public final Definitions getRoot() {
		return root;
	}

	private final void addAttribute(final Endpoint attribute) {
		if (attributes == null)
			attributes = new HashMap<QualifiedName, Endpoint>();
		attributes.put(attribute.getQName(), attribute);
	}

	final void setRoot(final Definitions value) {
		// Unlike setSchema, the assertion is the only guard here, so a second call still replaces
		// the root.
		DebugLog.assertNull(root, decodedStrings[0]);
		root = value;
	}

	private final void addGroup(final Group group) {
		if (groups == null)
			groups = new HashMap<QualifiedName, Group>();
		groups.put(group.getQName(), group);
	}

	final Endpoint createAttribute(final QualifiedName qn) {
		// The attribute is linked to this scope before registration, so its scope is already set
		// once findAttribute can reach it.
		final Endpoint attribute = new Endpoint(qn);
		attribute.setScope(this);
		addAttribute(attribute);
		return attribute;
	}

	private final void addElement(final Element2 element) {
		if (elements == null)
			elements = new HashMap<QualifiedName, Element2>();
		elements.put(element.getQName(), element);
	}

	final TypeDefinition findType(final QualifiedName qn) {
		return (types == null ? null : types.get(qn));
	}

	final Group createGroup(final QualifiedName qn) {
		final Group group = new Group(qn);
		group.setScope(this);
		addGroup(group);
		return group;
	}

	final Element2 createElement(final QualifiedName qn) {
		final Element2 element = new Element2(qn);
		element.setScope(this);
		addElement(element);
		return element;
	}

	public String getNamespace() {
		return namespace;
	}

	final Group findGroup(final QualifiedName qn) {
		return (groups == null ? null : groups.get(qn));
	}

	final Element2 findElement(final QualifiedName qn) {
		return (elements == null ? null : elements.get(qn));
	}

	final Endpoint findAttribute(final QualifiedName qn) {
		return (attributes == null ? null : attributes.get(qn));
	}

	/**
	 * Null becomes empty, so qualified names created later never carry a null namespace.
	 */
	final void setNamespace(final String value) {
		namespace = (value == null ? "" : value);
	}

	final Element2 createElementByName(final String name) {
		// A null name becomes empty before qualifying; e.g. in namespace ns, null gives (ns, "").
		return createElement(new QualifiedName(namespace, (name == null ? "" : name)));
	}

	final Schema createSchema() {
		final Schema s = new Schema();
		s.setScope(this);
		setSchema(s);
		return s;
	}

	final Endpoint createAttributeByName(final String name) {
		// Unlike createElementByName, the name is passed on without a null check.
		return createAttribute(new QualifiedName(namespace, name));
	}

	final Group createGroupByName(final String name) {
		return createGroup(new QualifiedName(namespace, name));
	}

	final TypeDefinition createType(final String name) {
		// The type is qualified with this scope's namespace and linked to the scope before it is
		// registered.
		final TypeDefinition type = new TypeDefinition(new QualifiedName(namespace, name));
		type.setScope(this);
		addType(type);
		return type;
	}

	public final Schema getSchema() {
		return schema;
	}

	/**
	 * Assertion messages: entry 0 for setRoot, entry 1 for setSchema.
	 */
	private static final String[]	decodedStrings	= new String[]
		{
		decode(toCharBuffer("")),
		decode(toCharBuffer(""))
		};

	// XOR-decodes an obfuscated string constant
	private static String decode(final char[] data) {
		char c;
		// Five keys are cycled by index modulo 5, each character being replaced in place.
		for (int i = 0, n = data.length; n > i; ++i) {
			c = data[i];
			switch (i % 5) {
			case 1:
				c ^= 9;
				break;
			case 2:
				c ^= 114;
				break;
			case 3:
				c ^= 125;
				break;
			case 0:
				c ^= 86;
				break;
			default:
				c ^= 64;
				break;
			}
			data[i] = c;
		}
		return new String(data).intern();
	}

	private static char[] toCharBuffer(final String s) {
		final char[] chars = s.toCharArray();
		// A one-character input is XORed with '@' before decode.
		if (chars.length == 1)
			chars[0] ^= '@';
		return chars;
	}

}
