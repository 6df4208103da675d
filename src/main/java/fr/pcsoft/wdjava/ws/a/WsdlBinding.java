/*
 * Binds a port type to SOAP. It holds the SOAP version (1.1 unless set), the style, the binding
 * operations it creates, and a link back to the service port that names it, through which it finds
 * its address. Operations are kept in creation order and looked up by exact name.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;
import java.util.List;

/** A WSDL binding: the SOAP version and style of a port type's operations. */
public class WsdlBinding extends WsdlComponent {

	private WsdlPortType portType = null;
	private SoapVersion soapVersion = SoapVersion.VERSION_11;
	/**
	 * Null until setStyle is called; getStyle falls back to document while it is null.
	 */
	private BindingStyle style = null;
	/**
	 * Set only by ServicePort.setBinding; it stays null for a binding that no service port refers
	 * to.
	 */
	private ServicePort port = null;
	private final List<BindingOperation> operations = new LinkedList<BindingOperation>();

	WsdlBinding(final WsdlDefinitions definitions, final QualifiedName name) {
		super(definitions, name);
	}

	public final void setPortType(final WsdlPortType value) {
		portType = value;
	}

	public final WsdlPortType getPortType() {
		return portType;
	}

	public final void setSoapVersion(final SoapVersion value) {
		soapVersion = value;
	}

	public final SoapVersion getSoapVersion() {
		return soapVersion;
	}

	public final void setStyle(final String value) {
		style = BindingStyle.fromName(value);
	}

	/** The binding's style; document when the WSDL gives none. */
	public final BindingStyle getStyle() {
		return style != null ? style : BindingStyle.DOCUMENT;
	}

	final void setPort(final ServicePort value) {
		port = value;
	}

	/** The address of the service port of this binding, null if no port names it. */
	public final String getAddress() {
		return port != null ? port.getAddress() : null;
	}

	public final BindingOperation createOperation(final String name) {
		final BindingOperation operation = new BindingOperation(this, name);
		operations.add(operation);
		return operation;
	}

	public final BindingOperation findOperation(final String name) {
		// Linear search in creation order: the first operation whose name equals the argument,
		// with case counting, is returned.
		for (final BindingOperation operation : operations)
			if (operation.getName().equals(name))
				return operation;
		return null;
	}
}
