/*
 * A port type that creates its abstract operations and finds one by name. The search can also
 * match the names of the input and output messages, which tells apart operations that share a
 * name.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;
import java.util.List;

/** A WSDL port type: its abstract operations. */
public class WsdlPortType extends WsdlComponent {

	private final List<PortTypeOperation> operations = new LinkedList<PortTypeOperation>();

	WsdlPortType(final WsdlDefinitions definitions, final QualifiedName name) {
		super(definitions, name);
	}

	/** The definitions that hold the port type. */
	public final WsdlDefinitions getDescription() {
		return getDefinitions();
	}

	public final PortTypeOperation createOperation(final String name) {
		final PortTypeOperation operation = new PortTypeOperation(this, name);
		operations.add(operation);
		return operation;
	}

	/** The operation of that name whose input and output (when given) have the same names; null if none. */
	public final PortTypeOperation findOperation(final String name, final Nameable input, final Nameable output) {
		for (final PortTypeOperation operation : operations)
			if (operation.getName().equals(name) && sameName(input, operation.getInput()) && sameName(output, operation.getOutput()))
				return operation;
		return null;
	}

	private static boolean sameName(final Nameable wanted, final Nameable message) {
		// A null wanted message accepts any operation, even one without that message. Otherwise
		// the operation must have the message and the names must be equal, with case counting. For
		// example, findOperation("Add", null, out) matches Add only when its output has the same
		// name as out.
		return wanted == null || (message != null && message.getName().equals(wanted.getName()));
	}
}
