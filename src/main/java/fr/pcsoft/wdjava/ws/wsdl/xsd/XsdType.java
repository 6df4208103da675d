/*
 * BuiltinTypes maps built-in names to these values, with STRING as its fallback.
 */
package fr.pcsoft.wdjava.ws.wsdl.xsd;

/** Built-in XSD simple types the runtime converts (TypedValue.forType). */
public enum XsdType
{
	STRING, DURATION, DECIMAL, INTEGER, LONG, DOUBLE, BOOLEAN, DATE, DATE_TIME, TIME, BASE_64, BASE_64_2
}
