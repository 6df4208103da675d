/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry), written from the runtime's callers only:
 * the Java classes of the SOAP simple types, and what is known of an expected property.
 */
package org.ksoap2clone.serialization;

public class PropertyInfo
{
	public static final Class OBJECT_CLASS = Object.class;
	public static final Class STRING_CLASS = String.class;
	public static final Class INTEGER_CLASS = Integer.class;
	public static final Class LONG_CLASS = Long.class;
	public static final Class BOOLEAN_CLASS = Boolean.class;

	public String name;
	public String namespace;
	public Object type = OBJECT_CLASS;
}
