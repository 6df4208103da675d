/*
 * Holds the XML schemas of one WSDL document in the order they were created and looks up named
 * types and top-level elements across all of them. Schemas are made only through createSchema,
 * which ties each one to this set so that schema components can come back here for lookups that
 * cross schemas.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaType;
import fr.pcsoft.wdjava.ws.wsdl.schema.XmlSchema;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;
import java.util.List;

/** The XML schemas of a WSDL (inline in its types, imported or included). */
public class SchemaSet {

	private final WsdlDocument document;
	private final List<XmlSchema> schemas = new LinkedList<XmlSchema>();

	SchemaSet(final WsdlDocument document) {
		this.document = document;
	}

	public final WsdlDocument getDocument() {
		return document;
	}

	public final XmlSchema createSchema(final String location) {
		final XmlSchema schema = new XmlSchema(this, location);
		schemas.add(schema);
		return schema;
	}

	/** The named type of that qualified name in the schemas; null if none. */
	public final SchemaType findType(final QualifiedName name) {
		// Schemas are searched in creation order, so when two schemas define the same qualified
		// name, the one created first wins.
		for (final XmlSchema schema : schemas) {
			final SchemaType type = schema.findType(name);
			if (type != null)
				return type;
		}
		return null;
	}

	/** The top-level element of that qualified name in the schemas; null if none. */
	public final SchemaElement findElement(final QualifiedName name) {
		for (final XmlSchema schema : schemas) {
			final SchemaElement element = schema.findElement(name);
			if (element != null)
				return element;
		}
		return null;
	}
}
