/*
 * Maps the local names of XSD built-in types to the simple types the runtime converts values as.
 * The table is filled once, when the class loads. Names missing from the table fall back to
 * string.
 */
package fr.pcsoft.wdjava.ws.wsdl.xsd;

import fr.pcsoft.wdjava.xml.QualifiedName;
import fr.pcsoft.wdjava.xml.XmlSchemaNamespaces;

import java.util.HashMap;
import java.util.Map;

/** The XSD built-in types (namespace of XML Schema) and the simple type each is converted as. */
public final class BuiltinTypes
{
	private static final Map<String, XsdType> TYPES = new HashMap<String, XsdType>();

	static
	{
		for (String nom : new String[] {"string", "normalizedString", "token", "anyURI", "QName", "NCName", "Name", "language"})
			TYPES.put(nom, XsdType.STRING);
		// Types whose whole range fits in 32 bits map to INTEGER.
		for (String nom : new String[] {"int", "short", "byte", "unsignedShort", "unsignedByte"})
			TYPES.put(nom, XsdType.INTEGER);
		// Wider or unbounded integer types map to LONG.
		for (String nom : new String[] {"long", "integer", "unsignedInt", "unsignedLong", "positiveInteger", "negativeInteger",
			"nonNegativeInteger", "nonPositiveInteger"})
			TYPES.put(nom, XsdType.LONG);
		TYPES.put("double", XsdType.DOUBLE);
		// float is converted as double too.
		TYPES.put("float", XsdType.DOUBLE);
		TYPES.put("decimal", XsdType.DECIMAL);
		TYPES.put("boolean", XsdType.BOOLEAN);
		TYPES.put("date", XsdType.DATE);
		TYPES.put("dateTime", XsdType.DATE_TIME);
		TYPES.put("time", XsdType.TIME);
		TYPES.put("duration", XsdType.DURATION);
		TYPES.put("base64Binary", XsdType.BASE_64);
		TYPES.put("hexBinary", XsdType.BASE_64_2);
	}

	private BuiltinTypes()
	{
	}

	public static boolean isBuiltin(QualifiedName qn)
	{
		// Only the namespace is compared, so any local name in one of the three namespaces counts
		// as built-in.
		String ns = qn.getNamespaceUri();
		return ns.equals(XmlSchemaNamespaces.XSD_2001_NAMESPACE) || ns.equals(XmlSchemaNamespaces.XSD_2000_NAMESPACE)
			|| ns.equals(XmlSchemaNamespaces.XMLSCHEMA_NAMESPACE);
	}

	/** The simple type of a built-in type's local name; a string for the others. */
	public static XsdType get(String localName)
	{
		XsdType type = TYPES.get(localName);
		return type != null ? type : XsdType.STRING;
	}
}
