/*
 * Describes one operation of a WSDL binding: its SOAP action, style, input, output and faults,
 * plus the port type operation it implements. setInput and setOutput also link the message back to
 * this operation so the message can find its binding's SOAP version. The style falls back to the
 * binding's style, and getRoot reaches the whole document through the binding.
 */
package fr.pcsoft.wdjava.ws.a;

import java.util.List;

/** An operation of a binding: its SOAP action and style, its messages, and the port type operation it binds. */
public class BindingOperation implements Nameable {

	private final WsdlBinding binding;
	private final String name;
	private String soapAction = null;
	private BindingStyle style = null;
	private BindingInput input = null;
	private BindingOutput output = null;
	private List<BindingFault> faults = null;
	private PortTypeOperation operation = null;

	BindingOperation(final WsdlBinding binding, final String name) {
		this.binding = binding;
		// A null name becomes an empty string, so lookups by name never meet null.
		this.name = (name == null ? "" : name);
	}

	public final WsdlBinding getBinding() {
		return binding;
	}

	@Override
	public final String getName() {
		return name;
	}

	public final void setSoapAction(final String value) {
		soapAction = value;
	}

	/** The SOAP action; null when the WSDL gives none. */
	public final String getSoapAction() {
		return soapAction;
	}

	public final void setStyle(final String value) {
		// An unknown or absent style gives null, and getStyle then defers to the binding.
		style = BindingStyle.fromName(value);
	}

	/** The operation's style, else its binding's. */
	public final BindingStyle getStyle() {
		return style != null ? style : binding.getStyle();
	}

	public final void setInput(final BindingInput value) {
		input = value;
		// The back-link is what BindingMessage.getSoapVersion relies on, and passing null leaves
		// the previous message still linked to this operation.
		if (value != null)
			value.setOperation(this);
	}

	public final BindingInput getInput() {
		return input;
	}

	public final void setOutput(final BindingOutput value) {
		output = value;
		if (value != null)
			value.setOperation(this);
	}

	public final BindingOutput getOutput() {
		return output;
	}

	public final void setFaults(final List<BindingFault> value) {
		faults = value;
	}

	public final void setOperation(final PortTypeOperation value) {
		operation = value;
	}

	public final PortTypeOperation getOperation() {
		return operation;
	}

	public final WsdlDocument getRoot() {
		return binding.getDefinitions().getDocument();
	}
}
