/*
 * A message that builds its parts by name and keeps them in creation order; getParts returns the
 * live list, so changes made to it change the message.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.LinkedList;
import java.util.List;

/** A WSDL message: its parts. */
public class WsdlMessage extends WsdlComponent {

	private final List<MessagePart> parts = new LinkedList<MessagePart>();

	WsdlMessage(final WsdlDefinitions definitions, final QualifiedName name) {
		super(definitions, name);
	}

	public final MessagePart createPart(final String name) {
		final MessagePart part = new MessagePart(name);
		parts.add(part);
		return part;
	}

	public final List<MessagePart> getParts() {
		return parts;
	}
}
