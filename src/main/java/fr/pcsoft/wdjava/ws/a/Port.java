/*
 * A named component that also satisfies Nameable; without arguments it starts with an empty name.
 */
package fr.pcsoft.wdjava.ws.a;

public class Port extends NamedComponent implements Nameable {

	public Port(final String name) {
		super(name);
	}

	public Port() {
		this("");
	}

}
