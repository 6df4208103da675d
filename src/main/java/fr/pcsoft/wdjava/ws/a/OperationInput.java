/*
 * An input of a port type operation, which can be named at construction, with a null name becoming
 * empty.
 */
package fr.pcsoft.wdjava.ws.a;

public class OperationInput extends OperationMessage {

	public OperationInput() {
	}

	public OperationInput(final String name) {
		setName(name);
	}
}
