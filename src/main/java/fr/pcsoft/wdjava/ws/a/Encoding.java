/*
 * A named node usable as Annotatable; without arguments it starts with an empty name.
 */
package fr.pcsoft.wdjava.ws.a;

public class Encoding extends NamedNode implements Annotatable {

	public Encoding() {
		this("");
	}

	public Encoding(final String name) {
		super(name);
	}

}
