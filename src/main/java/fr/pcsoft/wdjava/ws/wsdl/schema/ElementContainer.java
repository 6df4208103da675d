/*
 * Lets the schema reader add elements to complex types and to type contents alike.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

/** A schema component that holds a sequence of elements. */
public interface ElementContainer {

	public void addElement(SchemaElement element);
}
