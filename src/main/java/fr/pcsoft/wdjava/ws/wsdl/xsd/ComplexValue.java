/*
 * A value whose type name is the complex type's and whose simple type is null.
 */
package fr.pcsoft.wdjava.ws.wsdl.xsd;

/** A value of a complex type (its parameters are named after the type). */
public class ComplexValue extends Value
{
	public ComplexValue(String typeName)
	{
		super(typeName, null);
	}
}
