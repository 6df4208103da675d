/*
 * Collects the parts of a rule through chained setters and hands them to Recurrence in build. The
 * builder stays usable after build.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.ArrayList;
import java.util.List;

/**
 * Construit une règle de répétition partie par partie ; une partie null est absente.
 */
final class RecurrenceBuilder
{
	private Frequency frequency = null;
	private DateTimeValue until = null;
	private Integer number = null;
	@SuppressWarnings("unchecked")
	private final List<Integer>[] byLists = new List[8];
	private final List<OffsetDay> days = new ArrayList<>();

	public RecurrenceBuilder frequency(Frequency frequency)
	{
		this.frequency = frequency;
		return this;
	}

	public RecurrenceBuilder until(DateTimeValue until)
	{
		this.until = until;
		return this;
	}

	public RecurrenceBuilder number(Integer number)
	{
		this.number = number;
		return this;
	}

	public RecurrenceBuilder bySecond(List<Integer> values)
	{
		// Each by-setter replaces its slot, so the last call wins and null clears the slot.
		byLists[0] = values;
		return this;
	}

	public RecurrenceBuilder byMinute(List<Integer> values)
	{
		byLists[1] = values;
		return this;
	}

	public RecurrenceBuilder byHour(List<Integer> values)
	{
		byLists[2] = values;
		return this;
	}

	public RecurrenceBuilder byMonthDay(List<Integer> values)
	{
		byLists[3] = values;
		return this;
	}

	public RecurrenceBuilder byYearDay(List<Integer> values)
	{
		byLists[4] = values;
		return this;
	}

	public RecurrenceBuilder byWeekNo(List<Integer> values)
	{
		byLists[5] = values;
		return this;
	}

	public RecurrenceBuilder byMonth(List<Integer> values)
	{
		byLists[6] = values;
		return this;
	}

	public RecurrenceBuilder bySetPos(List<Integer> values)
	{
		byLists[7] = values;
		return this;
	}

	public RecurrenceBuilder addDay(Integer offset, Weekday day)
	{
		// Days accumulate across calls in call order, and duplicates are kept.
		days.add(new OffsetDay(offset, day));
		return this;
	}

	public Recurrence build()
	{
		// The array is cloned and the days are copied, so later calls on this builder leave a
		// built rule unchanged; the Integer lists inside the array are still the caller's own.
		return new Recurrence(frequency, until, number, byLists.clone(), new ArrayList<>(days));
	}
}
