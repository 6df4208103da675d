/*
 * Owns the top-level components of one WSDL. The create methods build each binding, port type or
 * message against these definitions and append it to its list, qualifying plain names with the
 * current target namespace. The lists keep creation order and accept duplicates. WsdlDocument
 * searches them through the package-private getters and find, which returns the first match. The
 * schema set is made on first use.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;
import java.util.List;

/** The definitions of a WSDL: target namespace, types, messages, port types, bindings and services. */
public class WsdlDefinitions {

	private final WsdlDocument document;
	/**
	 * Never null, because a missing namespace is stored as empty, so qualify always has a
	 * namespace to use.
	 */
	private String targetNamespace = "";
	private SchemaSet types = null;
	private final List<WsdlMessage> messages = new LinkedList<WsdlMessage>();
	private final List<WsdlPortType> portTypes = new LinkedList<WsdlPortType>();
	private final List<WsdlBinding> bindings = new LinkedList<WsdlBinding>();
	private final List<WsdlService> services = new LinkedList<WsdlService>();

	WsdlDefinitions(final WsdlDocument document) {
		this.document = document;
	}

	public final WsdlDocument getDocument() {
		return document;
	}

	public final void setTargetNamespace(final String value) {
		targetNamespace = (value == null ? "" : value);
	}

	/** The target namespace (the namespace of the operations' elements). */
	public final String getNamespace() {
		return targetNamespace;
	}

	public final SchemaSet getTypes() {
		// Created lazily and then reused, so every caller shares one schema set for the document.
		if (types == null)
			types = new SchemaSet(document);
		return types;
	}

	/**
	 * Reads the target namespace at call time, so components created before setTargetNamespace
	 * keep the namespace in force then. For example, with namespace urn:a, qualify("Calc") gives
	 * {urn:a}Calc.
	 */
	final QualifiedName qualify(final String name) {
		return new QualifiedName(targetNamespace, name);
	}

	public final WsdlBinding createBinding(final String name) {
		return createBinding(qualify(name));
	}

	public final WsdlBinding createBinding(final QualifiedName name) {
		final WsdlBinding binding = new WsdlBinding(this, name);
		bindings.add(binding);
		return binding;
	}

	public final WsdlPortType createPortType(final String name) {
		return createPortType(qualify(name));
	}

	public final WsdlPortType createPortType(final QualifiedName name) {
		final WsdlPortType portType = new WsdlPortType(this, name);
		portTypes.add(portType);
		return portType;
	}

	public final WsdlMessage createMessage(final String name) {
		return createMessage(qualify(name));
	}

	public final WsdlMessage createMessage(final QualifiedName name) {
		final WsdlMessage message = new WsdlMessage(this, name);
		messages.add(message);
		return message;
	}

	/**
	 * Services are named by a plain string, not qualified, and find never searches them.
	 */
	public final WsdlService createService(final String name) {
		final WsdlService service = new WsdlService(this, name);
		services.add(service);
		return service;
	}

	final List<WsdlBinding> getBindings() {
		return bindings;
	}

	final List<WsdlPortType> getPortTypes() {
		return portTypes;
	}

	final List<WsdlMessage> getMessages() {
		return messages;
	}

	public final List<WsdlService> getServices() {
		return services;
	}

	static <T extends WsdlComponent> T find(final List<T> components, final QualifiedName name) {
		for (final T component : components)
			if (component.getQName().equals(name))
				return component;
		return null;
	}
}
