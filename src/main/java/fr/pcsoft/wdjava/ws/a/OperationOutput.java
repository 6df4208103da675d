/*
 * An output of a port type operation, which can be named at construction, with a null name
 * becoming empty.
 */
package fr.pcsoft.wdjava.ws.a;

public class OperationOutput extends OperationMessage {

	public OperationOutput() {
	}

	public OperationOutput(final String name) {
		setName(name);
	}
}
