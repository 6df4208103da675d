/*
 * Extension or restriction content, read into a base name, ordered elements and attributes.
 * Because it is an ElementContainer, the reader fills it the same way as a complex type.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** Extension or restriction of a complex content: its base type, its own elements and attributes. */
public class TypeContent implements ElementContainer {

	/** Attributes of the content, by name. */
	public static class Attributes extends HashMap<QualifiedName, QualifiedName> {

		public final void addAll(final Map<QualifiedName, QualifiedName> attributes) {
			// A null map adds nothing, where putAll would throw.
			if (attributes != null)
				putAll(attributes);
		}
	}

	/**
	 * Null until set; ComplexType.resolve then skips the base lookup.
	 */
	private QualifiedName base = null;
	private final List<SchemaElement> elements = new LinkedList<SchemaElement>();
	private final Attributes attributes = new Attributes();

	public final void setBase(final QualifiedName value) {
		base = value;
	}

	public final QualifiedName getBase() {
		return base;
	}

	@Override
	public final void addElement(final SchemaElement element) {
		elements.add(element);
	}

	public final List<SchemaElement> getElements() {
		return elements;
	}

	public final Attributes getAttributes() {
		return attributes;
	}
}
