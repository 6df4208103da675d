/*
 * A named node that also satisfies Nameable; without arguments it starts with an empty name.
 */
package fr.pcsoft.wdjava.ws.a;

public class Address extends NamedNode implements Nameable {

	public Address(final String name) {
		super(name);
	}

	public Address() {
		this("");
	}

}
