/*
 * A named component adding nothing to NamedComponent; without arguments it starts with an empty
 * name.
 */
package fr.pcsoft.wdjava.ws.a;

public class Message extends NamedComponent {

	public Message(final String name) {
		super(name);
	}

	public Message() {
		this("");
	}

}
