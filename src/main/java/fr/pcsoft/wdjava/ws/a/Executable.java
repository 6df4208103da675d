/*
 * Single-method contract for something that can be run through execute, which takes and returns
 * nothing.
 */
package fr.pcsoft.wdjava.ws.a;

public interface Executable {

	public void execute();
}
