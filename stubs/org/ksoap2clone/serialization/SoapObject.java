/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry), written from the runtime's callers only:
 * an element of a namespace with named properties (a request body, or a complex value read from an answer).
 */
package org.ksoap2clone.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject implements KvmSerializable
{
	protected final String namespace;
	protected final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getName()
	{
		return name;
	}

	public SoapObject addProperty(String name, Object value)
	{
		names.add(name);
		values.add(value);
		return this;
	}

	@Override
	public int getPropertyCount()
	{
		return values.size();
	}

	@Override
	public Object getProperty(int index)
	{
		return values.get(index);
	}

	public String getPropertyName(int index)
	{
		return names.get(index);
	}

	/** First property of that name, null if there is none. */
	public Object getProperty(String name)
	{
		int index = names.indexOf(name);
		return index < 0 ? null : values.get(index);
	}

	@Override
	public String toString()
	{
		StringBuilder texte = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			texte.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return texte.append('}').toString();
	}
}
