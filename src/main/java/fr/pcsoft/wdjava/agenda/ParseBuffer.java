/*
 * Mutable holder for one parsed line's key, value and parameters; clear resets all three to null
 * so the buffer can be reused.
 */
package fr.pcsoft.wdjava.agenda;

final class ParseBuffer
{
	public String key;
	public String value;
	public ParameterMap param;

	private ParseBuffer()
	{
		key = null;
		value = null;
		param = null;
	}

	public final void clear()
	{
		key = null;
		value = null;
		param = null;
	}

	ParseBuffer(AccessTag tag)
	{
		this();
	}

}
