/*
 * Elements are added directly while reading. resolve folds in the extension once, and creerValeur
 * calls it before the elements are read to build a new value.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.a.Resolvable;

import java.util.LinkedList;
import java.util.List;

/**
 * A complex type of a schema: its sequence of elements; once resolved, an extension of a base complex type holds
 * the base's elements followed by its own.
 */
public class ComplexType extends SchemaType implements ElementContainer, Resolvable {

	private final List<SchemaElement> elements = new LinkedList<SchemaElement>();
	private ComplexContent complexContent = null;
	private boolean resolved = false;

	ComplexType(final XmlSchema schema, final String name) {
		super(schema, name);
	}

	public final ComplexContent getComplexContent() {
		if (complexContent == null)
			complexContent = new ComplexContent();
		return complexContent;
	}

	@Override
	public final void addElement(final SchemaElement element) {
		elements.add(element);
	}

	public final List<SchemaElement> getElements() {
		return elements;
	}

	/** The element of that name (case ignored), null if none. */
	public final SchemaElement findElement(final String name) {
		for (final SchemaElement element : elements)
			if (element.getName().equalsIgnoreCase(name))
				return element;
		return null;
	}

	@Override
	public void resolve() {
		// Runs only once, and only after complex content was requested. The flag is set before the
		// base is resolved, so a chain of bases that leads back here stops instead of looping.
		if (resolved || complexContent == null)
			return;
		resolved = true;
		final TypeContent extension = complexContent.getExtension();
		if (extension.getBase() != null) {
			final SchemaType base = getSchema().getSchemaSet().findType(extension.getBase());
			if (base instanceof ComplexType) {
				((ComplexType) base).resolve();
				// Base elements go first. For example, base elements a and b, a directly added x
				// and extension element c give a, b, x, c. A base that is missing or not complex
				// adds nothing.
				elements.addAll(0, ((ComplexType) base).getElements());
			}
		}
		elements.addAll(extension.getElements());
	}
}
