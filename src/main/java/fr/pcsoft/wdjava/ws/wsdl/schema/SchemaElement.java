/*
 * A schema element described by its name, a type reference or an anonymous type, its occurrence
 * bounds and its nillability. getSchemaType resolves the type through the schema set, and isArray
 * reads the maximum bound.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.Map;

/** An element of a schema: its type (named or anonymous), occurrences, nillability and attributes. */
public class SchemaElement {

	private final XmlSchema schema;
	private final String name;
	private QualifiedName type = null;
	private SchemaType anonymousType = null;
	private boolean nillable = false;
	/**
	 * Both bounds default to one, a single required occurrence; a negative maximum is read as
	 * unbounded.
	 */
	private int minOccurs = 1;
	private int maxOccurs = 1;
	private Map<QualifiedName, QualifiedName> attributes = null;

	SchemaElement(final XmlSchema schema, final String name) {
		this.schema = schema;
		this.name = (name == null ? "" : name);
	}

	public final String getName() {
		return name;
	}

	public final QualifiedName getQName() {
		return new QualifiedName(schema.getTargetNamespace(), name);
	}

	public final void setType(final QualifiedName value) {
		type = value;
	}

	public final QualifiedName getType() {
		return type;
	}

	public final void setAnonymousType(final SchemaType value) {
		anonymousType = value;
	}

	/**
	 * The type declared inside the element, else the named type it refers to; a type that is not in the schemas
	 * (a built-in one) gives a simple type based on it. null for an element without type.
	 */
	public final SchemaType getSchemaType() {
		if (anonymousType != null || type == null)
			return anonymousType;
		final SchemaType named = schema.getSchemaSet().findType(type);
		if (named != null)
			return named;
		// A name found in no schema yields a new simple type named by its local part. It is not
		// kept by the schema, so each call returns a fresh object; for xsd:int, it is a simple
		// type named int based on that name.
		final SimpleType simple = schema.createSimpleType(type.getLocalPart(), true);
		simple.setType(type);
		return simple;
	}

	public final void setNillable(final boolean value) {
		nillable = value;
	}

	public final boolean isNillable() {
		return nillable;
	}

	public final void setMinOccurs(final int value) {
		minOccurs = value;
	}

	public final void setMaxOccurs(final int value) {
		maxOccurs = value;
	}

	/** Unbounded (-1) or more than one occurrence: the element is an array. */
	public final boolean isArray() {
		// For example, maxOccurs 1 gives false, while 5 or -1 gives true; minOccurs plays no part.
		return maxOccurs < 0 || maxOccurs > 1;
	}

	public final void setAttributes(final Map<QualifiedName, QualifiedName> value) {
		attributes = value;
	}
}
