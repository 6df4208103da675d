package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.xml.QualifiedName;

/** A type of a schema, complex or simple (named, or anonymous inside an element). */
public abstract class SchemaType {

	private final XmlSchema schema;
	private final String name;

	SchemaType(final XmlSchema schema, final String name) {
		this.schema = schema;
		this.name = (name == null ? "" : name);
	}

	public final XmlSchema getSchema() {
		return schema;
	}

	public final String getName() {
		return name;
	}

	public final QualifiedName getQName() {
		return new QualifiedName(schema.getTargetNamespace(), name);
	}
}
