/*
 * A simple type that records the qualified name of the type it is based on; SchemaElement makes
 * one to stand for a type found in no schema.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.xml.QualifiedName;

/** A simple type of a schema, based on a type. */
public class SimpleType extends SchemaType {

	private QualifiedName type = null;

	SimpleType(final XmlSchema schema, final String name) {
		super(schema, name);
	}

	public final void setType(final QualifiedName value) {
		type = value;
	}

	public final QualifiedName getType() {
		return type;
	}
}
