/*
 * One schema of a schema set. It creates elements and types, keeps only top-level elements and
 * named types for lookup, and qualifies each with its target namespace when searching. The
 * location records where the schema was read from.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.a.SchemaSet;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;
import java.util.List;

/** An XML schema read from a WSDL or an XSD: its top-level elements and named types. */
public class XmlSchema {

	private final SchemaSet set;
	private final String location;
	/**
	 * Never null, because an absent namespace is stored as empty. Elements and types derive their
	 * qualified names from it on every call, so changing it later renames them.
	 */
	private String targetNamespace = "";
	private String elementFormDefault = null;
	private final List<SchemaElement> elements = new LinkedList<SchemaElement>();
	private final List<SchemaType> types = new LinkedList<SchemaType>();

	public XmlSchema(final SchemaSet set, final String location) {
		this.set = set;
		this.location = location;
	}

	public final SchemaSet getSchemaSet() {
		return set;
	}

	public final String getLocation() {
		return location;
	}

	public final void setTargetNamespace(final String value) {
		targetNamespace = (value == null ? "" : value);
	}

	public final String getTargetNamespace() {
		return targetNamespace;
	}

	public final void setElementFormDefault(final String value) {
		elementFormDefault = value;
	}

	/** A top-level element is kept by the schema; a local one belongs to its type. */
	public final SchemaElement createElement(final String name, final boolean topLevel) {
		final SchemaElement element = new SchemaElement(this, name);
		if (topLevel)
			elements.add(element);
		return element;
	}

	/** A named type is kept by the schema; an anonymous one belongs to its element. */
	public final ComplexType createComplexType(final String name, final boolean anonymous) {
		final ComplexType type = new ComplexType(this, name);
		if (!anonymous)
			types.add(type);
		return type;
	}

	public final SimpleType createSimpleType(final String name, final boolean anonymous) {
		final SimpleType type = new SimpleType(this, name);
		if (!anonymous)
			types.add(type);
		return type;
	}

	public final SchemaType findType(final QualifiedName name) {
		// Qualified names are rebuilt for each candidate and compared in creation order, and the
		// first equal one is returned, so a later duplicate is never found.
		for (final SchemaType type : types)
			if (type.getQName().equals(name))
				return type;
		return null;
	}

	public final SchemaElement findElement(final QualifiedName name) {
		// The same search over top-level elements only; local elements are never found here.
		for (final SchemaElement element : elements)
			if (element.getQName().equals(name))
				return element;
		return null;
	}
}
