/*
 * Contract for anything that exposes a name through getName.
 */
package fr.pcsoft.wdjava.ws.a;

public interface Nameable {

	public String getName();
}
