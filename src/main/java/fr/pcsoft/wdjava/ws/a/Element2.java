/*
 * Represents a named element belonging to a scope and keeps its references in insertion order.
 * addReference sets each reference's back-link to this element, and getRoot reaches the
 * definitions through the scope. reset detaches the scope, resets every reference and empties the
 * list.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A named element of a scope: the references (names and types) it is made of. */
public class Element2 implements Component {

	private final QualifiedName		qname;
	private Scope					scope		= null;
	private final List<Reference>	references	= new ArrayList<Reference>();

	public Element2(final QualifiedName qname) {
		this.qname = qname;
	}

	final void setScope(final Scope value) {
		scope = value;
	}

	public final QualifiedName getQName() {
		return qname;
	}

	/**
	 * The back-link is set before the reference is added, so every listed reference names this
	 * element as its owner.
	 */
	final void addReference(final Reference reference) {
		reference.setElement(this);
		references.add(reference);
	}

	/** The reference of that rank, null if there is none. */
	public final Reference getReference(final int ndx) {
		// Ranks start at 0, and a rank at or past the end gives null.
		return ndx < references.size() ? references.get(ndx) : null;
	}

	public final int getReferenceCount() {
		return references.size();
	}

	public final Iterator<Reference> getReferences() {
		return references.iterator();
	}

	@Override
	public Definitions getRoot() {
		// This is null until a scope is set, and again after reset.
		return scope != null ? scope.getRoot() : null;
	}

	@Override
	public void reset() {
		scope = null;
		for (final Reference r : references)
			r.reset();
		// The references are reset before the list is cleared, because once it is cleared they can
		// no longer be reached from here.
		references.clear();
	}
}
