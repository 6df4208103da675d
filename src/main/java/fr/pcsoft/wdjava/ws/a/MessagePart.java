/*
 * A named message part whose name is never null, because null becomes empty, and whose qualified
 * type is set later and may stay null.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

/** A part of a WSDL message: its name and its type (or element). */
public class MessagePart implements Nameable {

	private final String name;
	private QualifiedName type = null;

	MessagePart(final String name) {
		this.name = (name == null ? "" : name);
	}

	@Override
	public final String getName() {
		return name;
	}

	public final void setType(final QualifiedName value) {
		type = value;
	}

	public final QualifiedName getType() {
		return type;
	}
}
