/*
 * Base for components that carry a name and an optional Element2, and that reach the Definitions
 * root through that element, returning null without one.
 */
package fr.pcsoft.wdjava.ws.a;

public abstract class NamedComponent implements Component {

	private String	name	= null;
	private Element2	element	= null;

	public NamedComponent(final String n) {
		setName(n);
	}

	@Override
	public void reset() {
		name = null;
		element = null;

	}

	final void setName(final String value) {
		// Null becomes empty, so a constructed instance never has a null name; only reset sets it
		// to null.
		name = (value == null ? "" : value);
	}

	public Element2 getElement() {
		return element;
	}

	final void setElement(final Element2 value) {
		element = value;
	}

	public final String getName() {
		return name;
	}

	@Override
	public Definitions getRoot() {
		return (element != null ? element.getRoot() : null);
	}

}
