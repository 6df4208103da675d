/*
 * Declares a single hook with no arguments and no result, in which each implementation resolves
 * its own references.
 */
package fr.pcsoft.wdjava.ws.a;

/** A component that refers to others by name, resolved once the whole WSDL has been read. */
public interface Resolvable {

	public void resolve();
}
