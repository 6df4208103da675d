/*
 * Pairs a type name with its XSD simple type, either of which may be null; both are fixed at
 * construction.
 */
package fr.pcsoft.wdjava.ws.wsdl.xsd;

/** A value described by a schema: its type name and its XSD simple type. */
public class Value
{
	private final String typeName;
	private final XsdType xsdType;

	public Value(String typeName, XsdType xsdType)
	{
		this.typeName = typeName;
		this.xsdType = xsdType;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public XsdType getXsdType()
	{
		return xsdType;
	}
}
