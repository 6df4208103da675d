/*
 * Contract shared by the model nodes: reach the owning Definitions root and release held
 * references.
 */
package fr.pcsoft.wdjava.ws.a;

public interface Component {

	public Definitions getRoot();

	public void reset();
}
