/*
 * A single shared value with an empty type name and no simple type.
 */
package fr.pcsoft.wdjava.ws.wsdl.xsd;

/** The value of an operation that returns nothing known. */
public final class Undefined extends Value
{
	public static final Undefined INSTANCE = new Undefined();

	private Undefined()
	{
		super("", null);
	}
}
