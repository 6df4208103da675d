/*
 * An Endpoint that carries a default binding style, which is DOCUMENT until the package-private
 * setDefaultStyle changes it.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

/** A named group of a scope (the input of a binding): its default binding style. */
public class Group extends Endpoint {

	private BindingStyle		style	= BindingStyle.DOCUMENT;

	public Group(final QualifiedName qname) {
		super(qname);
	}

	final void setDefaultStyle(final BindingStyle value) {
		style = value;
	}

	public final BindingStyle getDefaultStyle() {
		return style;
	}
}
