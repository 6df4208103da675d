/*
 * Base of complex and simple types, identified by the schema's target namespace and the type's
 * name; creerValeur builds an empty WsNode tree shaped after the type.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.soap.WsNode;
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

	/** A new value of the type: a node with a child per element that is not repeated (a complex type), else empty. */
	public final WsNode creerValeur() {
		return creerValeur(0);
	}

	private WsNode creerValeur(final int depth) {
		final WsNode node = new WsNode(name);
		// The depth stops recursion at MAX_DEPTH, so a type that contains itself gives a tree 16
		// levels deep whose last nodes have no children. Simple types always give a bare node.
		if (this instanceof ComplexType && depth < MAX_DEPTH) {
			((ComplexType) this).resolve();
			for (final SchemaElement element : ((ComplexType) this).getElements())
				if (!element.isArray()) {
					final SchemaType type = element.getSchemaType();
					final WsNode child = type != null ? type.creerValeur(depth + 1) : new WsNode(null);
					child.setNom(element.getName());
					node.ajouterFils(child);
				}
		}
		return node;
	}

	/** A value of this type can stand for a value of the other type (the same type, or one it extends). */
	public boolean isCompatible(final SchemaType other) {
		// Compares qualified names only, and a null other is always accepted.
		return other == null || getQName().equals(other.getQName());
	}

	/** Nested types created at most (recursive types). */
	private static final int MAX_DEPTH = 16;
}
