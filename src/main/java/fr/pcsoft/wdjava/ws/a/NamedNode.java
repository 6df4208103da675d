/*
 * Base for nodes with a name and an Element2; unlike NamedComponent, getRoot is always null and
 * reset keeps the element.
 */
package fr.pcsoft.wdjava.ws.a;

public abstract class NamedNode implements Component {

	private String		name		= null;
	private Element2	element	= null;

	public NamedNode(final String n) {
		setName(n);
	}

	public Element2 getElement() {
		return element;
	}

	public final String getName() {
		return name;
	}

	@Override
	public void reset() {
		name = null;
	}

	final void setName(final String name) {
		// A null argument is stored as an empty string.
		this.name = (name == null ? "" : name);
	}

	final void setElement(final Element2 element) {
		this.element = element;
	}

	@Override
	public Definitions getRoot() {
		return null;
	}
}
