/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry): an HTTP header, name and value.
 * Written from the runtime's callers only.
 */
package org.ksoap2clone;

public class HeaderProperty
{
	private final String key;
	private final String value;

	public HeaderProperty(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}
}
