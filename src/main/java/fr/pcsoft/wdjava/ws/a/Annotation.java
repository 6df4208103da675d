/*
 * A named component usable as Annotatable; without arguments it starts with an empty name.
 */
package fr.pcsoft.wdjava.ws.a;

public class Annotation extends NamedComponent implements Annotatable {

	public Annotation() {
		this("");
	}

	public Annotation(final String name) {
		super(name);
	}

}
