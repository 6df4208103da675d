/*
 * A type definition identified only by its qualified name, which is passed on to Endpoint.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.xml.QualifiedName;

/** A named type definition of a scope. */
public class TypeDefinition extends Endpoint {

	public TypeDefinition(final QualifiedName qname) {
		super(qname);
	}
}
