/*
 * Base of bindings, port types and messages. Each one is tied to the definitions that created it
 * and identified by a qualified name, whose local part serves as its plain name. The placeholder
 * flag is only stored here and is set by callers.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

/** A named top-level WSDL component (binding, port type, message); a placeholder is referenced before being read. */
public abstract class WsdlComponent implements Nameable {

	private final WsdlDefinitions definitions;
	private final QualifiedName qname;
	private boolean placeholder = false;

	WsdlComponent(final WsdlDefinitions definitions, final QualifiedName qname) {
		this.definitions = definitions;
		this.qname = qname;
	}

	public final WsdlDefinitions getDefinitions() {
		return definitions;
	}

	public final QualifiedName getQName() {
		return qname;
	}

	@Override
	public final String getName() {
		return qname.getLocalPart();
	}

	public final void setPlaceholder(final boolean value) {
		placeholder = value;
	}

	public final boolean isPlaceholder() {
		return placeholder;
	}
}
