/*
 * Describes one service operation: its name and type, port, annotation, messages, SOAP action and
 * one-way flag, linked to an Endpoint through which getRoot reaches the Definitions. getValue and
 * getParameters resolve on first call and cache the result. The annotation element's first
 * reference gives the value, and the port element's references give the parameter names and types.
 * Built-in XSD types are looked up directly and everything else is asked of the root Definitions,
 * so the endpoint must be linked before the first call. getInputName and getOutputName append
 * suffixes chosen by operation type.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ws.wsdl.xsd.BuiltinTypes;
import fr.pcsoft.wdjava.ws.wsdl.xsd.ComplexValue;
import fr.pcsoft.wdjava.ws.wsdl.xsd.Undefined;
import fr.pcsoft.wdjava.ws.wsdl.xsd.Value;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class Operation implements Component {

	private Endpoint									endpoint						= null;
	private String										name								= "";
	/**
	 * Starts as NONE, for which getInputName and getOutputName return the bare name.
	 */
	private OperationType							operationType				= OperationType.NONE;
	private Port											port								= null;
	private Annotation								annotation					= null;
	private LinkedList<Message>				messages						= null;
	private String										soapAction					= null;
	private boolean										oneWay							= false;
	/**
	 * Cache filled by getParameters; it holds the shared emptyParameters when nothing could be
	 * resolved.
	 */
	private ParameterList							parameters					= null;
	/**
	 * Cache filled by getValue; Undefined.INSTANCE records that no reference was found, so the
	 * walk is not repeated.
	 */
	private Object										value								= null;
	/**
	 * Shared zero-length list whose arrays stay null, so its size() is 0.
	 */
	private static final ParameterList	emptyParameters			= new ParameterList(0);
	/**
	 * Message given to DebugLog.checkNotNull when a name that is not built in has no value in the
	 * Definitions.
	 */
	private final static String				errorMessage				= decode(toCharBuffer(""));
	/**
	 * Suffixes for getInputName and getOutputName: the input suffix serves both response kinds,
	 * while the output and solicit suffixes serve the outputs of REQUEST_RESPONSE and
	 * SOLICIT_RESPONSE respectively.
	 */
	private final static String				inputSuffix					= decode(toCharBuffer(""));
	private final static String				solicitSuffix				= decode(toCharBuffer(""));
	private final static String				outputSuffix				= decode(toCharBuffer(""));

	final String getInputName() {
		// Only the two response kinds get a suffix; e.g. a REQUEST_RESPONSE operation named op
		// yields op followed by inputSuffix, while any other type yields op.
		switch (operationType) {
		case REQUEST_RESPONSE:
		case SOLICIT_RESPONSE:
			return name + inputSuffix;
		default:
			return name;
		}
	}

	public final Object getValue() {
		// A cached result, Undefined.INSTANCE included, is returned without another lookup.
		if (value != null)
			return value;
		final Annotation a = getAnnotation();
		if (a != null) {
			final Element2 e = a.getElement();
			if (e != null) {
				// Only the first reference of the annotation's element decides the value.
				final Reference r = e.getReference(0);
				if (r != null) {
					final QualifiedName qn = r.getQName();
					if (BuiltinTypes.isBuiltin(qn))
						value = BuiltinTypes.get(qn.getLocalPart());
					else {
						// A name that is not built in goes through getRoot, which needs the
						// endpoint. A missing value is only reported to the debug log, and because
						// null is stored, the next call runs the lookup again.
						value = getRoot().findValue(qn);
						DebugLog.checkNotNull(value, errorMessage);
					}
					return value;
				}
			}
		}
		// No annotation, element or reference: Undefined is remembered so later calls skip the
		// walk.
		value = Undefined.INSTANCE;
		return value;
	}

	public final boolean isOneWay() {
		return oneWay;
	}

	final String getOutputName() {
		// REQUEST_RESPONSE and SOLICIT_RESPONSE take different output suffixes; every other type
		// yields the bare name.
		switch (operationType) {
		case REQUEST_RESPONSE:
			return name + outputSuffix;
		case SOLICIT_RESPONSE:
			return name + solicitSuffix;
		default:
			return name;
		}
	}

	public final ParameterList getParameters() {
		if (parameters != null)
			return parameters;
		final Port p = getPort();
		int i;
		if (p != null) {
			final Element2 e = p.getElement();
			// An element with no references falls through to the shared empty list.
			if (e != null && e.getReferenceCount() > 0) {
				// The arrays are sized by the reference count up front, and i advances only when a
				// slot is filled.
				parameters = new ParameterList(e.getReferenceCount());
				i = 0;
				final Iterator<Reference> it = e.getReferences();
				while (it.hasNext()) {
					final Reference r = it.next();
					final QualifiedName qn = r.getQName();
					if (BuiltinTypes.isBuiltin(qn)) {
						// A built-in type keeps the reference's own name as the parameter name.
						parameters.names[i] = r.getName();
						parameters.types[i++] = BuiltinTypes.get(qn.getLocalPart());
					} else {
						final Value v = getRoot().findValue(qn);
						DebugLog.checkNotNull(v, errorMessage);
						// A type that cannot be resolved fills no slot and leaves i unchanged, so
						// later entries move forward and the trailing slots stay null.
						if (v != null) {
							// For a complex value the type name replaces the reference name; e.g.
							// reference x pointing to complex type T is listed as T, while a
							// simple one stays x.
							parameters.names[i] = (v instanceof ComplexValue ? v.getTypeName() : r.getName());
							parameters.types[i++] = v.getXsdType();
						}
					}
				}
				return parameters;
			}
		}
		// The shared empty list is cached, so later calls return it directly.
		parameters = emptyParameters;
		return parameters;
	}

	@Override
	public Definitions getRoot() {
		return endpoint != null ? endpoint.getRoot() : null;
	}

	public Operation(final String name) {
		this.name = (name == null ? "" : name);
	}

	final void setMessages(final Collection<Message> c) {
		// Copies the collection into a new list, so later changes by the caller are not seen here.
		messages = new LinkedList<Message>(c);
	}

	@Override
	public void reset() {
		endpoint = null;
		name = null;
		if (port != null) {
			port.reset();
			port = null;
		}
		if (annotation != null) {
			annotation.reset();
			annotation = null;
		}
		if (messages != null) {
			for (final Message m : messages)
				m.reset();
			messages.clear();
			messages = null;
		}
	}

	public final Annotation getAnnotation() {
		return annotation;
	}

	final void setPort(final Port value) {
		port = value;
	}

	final void setOperationType(final OperationType value) {
		operationType = value;
	}

	public final String getName() {
		return name;
	}

	public final Endpoint getEndpoint() {
		return endpoint;
	}

	final void setSoapAction(final String value) {
		soapAction = value;
	}

	final void setOneWay(final boolean value) {
		oneWay = value;
	}

	public final Port getPort() {
		return port;
	}

	public final OperationType getOperationType() {
		return operationType;
	}

	final void setAnnotation(final Annotation value) {
		annotation = value;
	}

	final void setEndpoint(final Endpoint value) {
		endpoint = value;
	}

	// XOR-decodes an obfuscated string constant
	private final static String	decode(final char[] data) {
		char c;
		// Five keys are cycled by index modulo 5, each character being replaced in place.
		for (int i = 0, n = data.length; n > i; ++i) {
			c = data[i];
			switch (i % 5) {
			case 2:
				c ^= 95;
				break;
			case 3:
				c ^= 69;
				break;
			case 0:
				c ^= 49;
				break;
			case 1:
				c ^= 86;
				break;
			default:
				c ^= 15;
				break;
			}
			data[i] = c;
		}
		return new String(data).intern();
	}

	private final static char[] toCharBuffer(final String s) {
		final char[] chars = s.toCharArray();
		// A one-character input is XORed with 15 before decode.
		if (chars.length == 1)
			chars[0] ^= 15;
		return chars;
	}

}
