/*
 * Represents an abstract operation of a port type as read from the WSDL, holding its name, owning
 * port type, kind, parameter order and messages. Everything except the name and the parent is
 * filled in by setters after construction. Until the reader sets them, the kind stays NONE and the
 * messages stay null.
 */
package fr.pcsoft.wdjava.ws.a;

import java.util.List;

/** An abstract operation of a port type: its kind and its input, output and fault messages. */
public class PortTypeOperation implements Nameable {

	private final WsdlPortType portType;
	private final String name;
	private boolean placeholder = false;
	private OperationType type = OperationType.NONE;
	private String parameterOrder = null;
	private OperationInput input = null;
	private OperationOutput output = null;
	private List<OperationFault> faults = null;

	PortTypeOperation(final WsdlPortType portType, final String name) {
		this.portType = portType;
		// A null name becomes empty, as it does in the other WSDL components.
		this.name = (name == null ? "" : name);
	}

	@Override
	public final String getName() {
		return name;
	}

	public final WsdlPortType getParent() {
		return portType;
	}

	public final void setPlaceholder(final boolean value) {
		placeholder = value;
	}

	public final void setType(final OperationType value) {
		type = value;
	}

	public final OperationType getType() {
		return type;
	}

	public final void setParameterOrder(final String value) {
		parameterOrder = value;
	}

	public final void setInput(final OperationInput value) {
		input = value;
	}

	public final OperationInput getInput() {
		return input;
	}

	public final void setOutput(final OperationOutput value) {
		output = value;
	}

	public final OperationOutput getOutput() {
		return output;
	}

	public final void setFaults(final List<OperationFault> value) {
		faults = value;
	}
}
