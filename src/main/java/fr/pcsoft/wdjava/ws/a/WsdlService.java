/*
 * A named service of the definitions that creates its ports and keeps them in creation order,
 * reaching its document through its definitions. A null name is stored as empty, and getPorts
 * returns the live list that WsdlDocument.findOperation walks.
 */
package fr.pcsoft.wdjava.ws.a;

import java.util.LinkedList;
import java.util.List;

/** A WSDL service: its ports, each a binding at an address. */
public class WsdlService {

	private final WsdlDefinitions definitions;
	private final String name;
	private final List<ServicePort> ports = new LinkedList<ServicePort>();

	WsdlService(final WsdlDefinitions definitions, final String name) {
		this.definitions = definitions;
		this.name = (name == null ? "" : name);
	}

	public final ServicePort createPort(final String name) {
		final ServicePort port = new ServicePort(name);
		ports.add(port);
		return port;
	}

	public final WsdlDefinitions getDefinitions() {
		return definitions;
	}

	public final WsdlDocument getDocument() {
		return definitions.getDocument();
	}

	public final String getName() {
		return name;
	}

	public final List<ServicePort> getPorts() {
		return ports;
	}
}
