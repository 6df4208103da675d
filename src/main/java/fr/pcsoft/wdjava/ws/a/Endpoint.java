/*
 * Represents a named component of a scope with a back-link to that scope. getRoot goes through the
 * scope and returns null before setScope or after reset.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

/** A named component of a scope. */
public class Endpoint implements Component {

	private final QualifiedName	qname;
	private Scope				scope	= null;

	public Endpoint(final QualifiedName qname) {
		this.qname = qname;
	}

	final void setScope(final Scope value) {
		scope = value;
	}

	public final QualifiedName getQName() {
		return qname;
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
