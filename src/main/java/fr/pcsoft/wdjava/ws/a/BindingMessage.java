/*
 * Holds the name of a binding message, never null, and the WSDL messages sent as its SOAP headers.
 * BindingOperation.setInput or setOutput sets the owning operation, and that operation's binding
 * decides the SOAP version.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.ws.soap.SoapVersion;

import java.util.LinkedList;
import java.util.List;

/** Input, output or fault of a binding operation: its name and the messages sent as SOAP headers. */
public abstract class BindingMessage implements Nameable {

	private String name = "";
	private BindingOperation operation = null;
	private final List<WsdlMessage> headers = new LinkedList<WsdlMessage>();

	public final void setName(final String value) {
		name = (value == null ? "" : value);
	}

	@Override
	public final String getName() {
		return name;
	}

	public final void addHeader(final WsdlMessage message) {
		headers.add(message);
	}

	final void setOperation(final BindingOperation value) {
		operation = value;
	}

	/** The SOAP version of the binding the message belongs to. */
	public final SoapVersion getSoapVersion() {
		// A message that is not yet attached to an operation reports SOAP 1.1.
		return operation != null ? operation.getBinding().getSoapVersion() : SoapVersion.VERSION_11;
	}
}
