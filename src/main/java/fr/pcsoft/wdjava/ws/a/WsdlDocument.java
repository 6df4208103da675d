/*
 * A parsed WSDL that owns one WsdlDefinitions and looks up bindings, port types, messages and
 * operations in it; its path is stored as the inherited label. The string lookups first qualify
 * the name with the target namespace current at lookup time, then compare qualified names.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

/** A WSDL read by WsParser (the Definitions that Definitions.parse gives): its path and its definitions (those of the documents it imports included). */
public class WsdlDocument extends Definitions {

	/**
	 * Created together with the document and given this, so the definitions and their services can
	 * reach back to the document.
	 */
	private final WsdlDefinitions definitions = new WsdlDefinitions(this);

	/** The path is the label of the definitions. */
	public final void setPath(final String value) {
		setLabel(value);
	}

	public final String getPath() {
		return getLabel();
	}

	public final WsdlDefinitions getDefinitions() {
		return definitions;
	}

	public final WsdlBinding findBinding(final String name) {
		return findBinding(definitions.qualify(name));
	}

	public final WsdlBinding findBinding(final QualifiedName name) {
		return WsdlDefinitions.find(definitions.getBindings(), name);
	}

	public final WsdlPortType findPortType(final String name) {
		return findPortType(definitions.qualify(name));
	}

	public final WsdlPortType findPortType(final QualifiedName name) {
		return WsdlDefinitions.find(definitions.getPortTypes(), name);
	}

	public final WsdlMessage findMessage(final String name) {
		return findMessage(definitions.qualify(name));
	}

	public final WsdlMessage findMessage(final QualifiedName name) {
		return WsdlDefinitions.find(definitions.getMessages(), name);
	}

	/** The operation of that name in the bindings of the document's services (else of any binding); null if none. */
	public final BindingOperation findOperation(final String name) {
		// Service ports are searched first, so an operation a service exposes is preferred over
		// one in a binding no port uses. Each matching binding is queried twice, once to test and
		// once to return.
		for (final WsdlService service : definitions.getServices())
			for (final ServicePort port : service.getPorts())
				if (port.getBinding() != null && port.getBinding().findOperation(name) != null)
					return port.getBinding().findOperation(name);
		// Fallback over every binding in creation order, used when no service port exposes the
		// name.
		for (final WsdlBinding binding : definitions.getBindings())
			if (binding.findOperation(name) != null)
				return binding.findOperation(name);
		return null;
	}
}
