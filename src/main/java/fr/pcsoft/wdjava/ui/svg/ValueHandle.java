package fr.pcsoft.wdjava.ui.svg;

final class ValueHandle implements Releasable
{
	int value = 0;

	public static final ValueHandle of(int iValue)
	{
		return (iValue == 0) ? EMPTY : new ValueHandle(iValue);
	}

	final int getValue()
	{
		return value;
	}

	private ValueHandle(int iValue)
	{
		value = iValue;
	}

	// Package-visible entry point used by Releasable for its shared instances
	ValueHandle(int iValue, StylePropertyMap iUnused)
	{
		this(iValue);
	}

	@Override
	public void release()
	{}
}
