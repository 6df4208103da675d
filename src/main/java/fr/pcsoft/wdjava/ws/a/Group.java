package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

/** A named group of a scope (the input of a binding): its default binding style. */
public class Group implements Component {

	private final QualifiedName	qname;
	private Scope				scope	= null;
	private BindingStyle		style	= BindingStyle.DOCUMENT;

	public Group(final QualifiedName qname) {
		this.qname = qname;
	}

	final void setScope(final Scope value) {
		scope = value;
	}

	public final QualifiedName getQName() {
		return qname;
	}

	final void setDefaultStyle(final BindingStyle value) {
		style = value;
	}

	public final BindingStyle getDefaultStyle() {
		return style;
	}

	@Override
	public Definitions getRoot() {
		return scope != null ? scope.getRoot() : null;
	}

	@Override
	public void reset() {
		scope = null;
	}
}
