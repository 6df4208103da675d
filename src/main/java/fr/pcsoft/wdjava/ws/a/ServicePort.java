/*
 * A named port of a service that pairs a binding with the address it is served at; a null port
 * name is stored as empty.
 */
package fr.pcsoft.wdjava.ws.a;

/** A port of a WSDL service: a binding and the address where it is served. */
public class ServicePort implements Nameable {

	private final String name;
	private WsdlBinding binding = null;
	private String address = null;

	ServicePort(final String name) {
		this.name = (name == null ? "" : name);
	}

	@Override
	public final String getName() {
		return name;
	}

	public final void setBinding(final WsdlBinding value) {
		binding = value;
		// Links the binding back to this port, so WsdlBinding.getAddress reads this port's
		// address, even one set later.
		if (value != null)
			value.setPort(this);
	}

	public final WsdlBinding getBinding() {
		return binding;
	}

	public final void setAddress(final String value) {
		address = value;
	}

	public final String getAddress() {
		return address;
	}
}
