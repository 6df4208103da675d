/*
 * Keeps the name of an operation's input, output or fault, empty rather than null, and the WSDL
 * message it carries, which stays null until setMessage.
 */
package fr.pcsoft.wdjava.ws.a;

/** Input, output or fault of a port type operation: its name and the WSDL message it carries. */
public abstract class OperationMessage implements Nameable {

	private String name = "";
	private WsdlMessage message = null;

	public final void setName(final String value) {
		name = (value == null ? "" : value);
	}

	@Override
	public final String getName() {
		return name;
	}

	public final void setMessage(final WsdlMessage value) {
		message = value;
	}

	public final WsdlMessage getMessage() {
		return message;
	}
}
