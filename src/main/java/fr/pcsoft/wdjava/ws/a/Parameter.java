/*
 * A named node adding nothing to NamedNode; without arguments it starts with an empty name.
 */
package fr.pcsoft.wdjava.ws.a;

public class Parameter extends NamedNode {

	public Parameter(final String name) {
		super(name);
	}

	public Parameter() {
		this("");
	}

}
