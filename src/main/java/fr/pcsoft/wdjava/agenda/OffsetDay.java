/*
 * Immutable weekday unit with an optional integer count. toString puts the count before the unit's
 * enum name, so a count of -1 gives "-1" followed by the name, and a null count gives just the
 * name.
 */
package fr.pcsoft.wdjava.agenda;

public class OffsetDay
{
	private final Integer count;
	private final Weekday unit;

	public OffsetDay(final Integer offset, final Weekday unit)
	{
		super();
		this.count = offset;
		this.unit = unit;
	}

	public OffsetDay(final Weekday unit)
	{
		this(null, unit);
	}

	@Override
	public String toString()
	{
		return (count == null) ? unit.name() : (count.toString() + unit.name());
	}

	/**
	 * @return the count
	 */
	public Integer getCount()
	{
		return count;
	}

	/**
	 * @return the unit
	 */
	public Weekday getUnit()
	{
		return unit;
	}
}
