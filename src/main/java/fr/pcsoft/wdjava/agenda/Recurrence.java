/*
 * Holds one repetition rule and turns it back into RRULE text. Parts are written in a fixed order,
 * FREQ, UNTIL, COUNT, the BY lists and then BYDAY, each as KEY=value and joined by semicolons, and
 * absent parts are left out.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.List;

/**
 * Règle de répétition d'un événement (RRULE), faite par RecurrenceBuilder ; toString() en donne le texte.
 */
final class Recurrence
{
	final Frequency frequency;
	final DateTimeValue until;
	final Integer number;
	final List<Integer>[] byLists;
	final List<OffsetDay> days;
	/**
	 * Index i names byLists[i], so this order must match the slots RecurrenceBuilder fills, from
	 * BYSECOND at 0 to BYSETPOS at 7.
	 */
	private static final String[] BY_NAMES = { "BYSECOND", "BYMINUTE", "BYHOUR", "BYMONTHDAY", "BYYEARDAY", "BYWEEKNO",
		"BYMONTH", "BYSETPOS" };

	Recurrence(Frequency frequency, DateTimeValue until, Integer number, List<Integer>[] byLists, List<OffsetDay> days)
	{
		this.frequency = frequency;
		this.until = until;
		this.number = number;
		this.byLists = byLists;
		this.days = days;
	}

	public Frequency getFrequency()
	{
		return frequency;
	}

	public Integer getNumber()
	{
		return number;
	}

	public List<OffsetDay> getDays()
	{
		return days;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		if (frequency != null) {
			append(builder, "FREQ", frequency.name());
		}
		if (until != null) {
			// The end date's own isTimed flag picks whether it is written with or without a time.
			append(builder, "UNTIL", until.format(until.isTimed(), false));
		}
		if (number != null) {
			append(builder, "COUNT", number.toString());
		}
		for (int i = 0; i < BY_NAMES.length; i++) {
			// A null or empty list writes nothing, and the values are joined by commas.
			if (byLists[i] != null && !byLists[i].isEmpty()) {
				append(builder, BY_NAMES[i], WDICalendar.joinValues(byLists[i], ',', WDICalendar.integerConverter));
			}
		}
		// days must not be null. Example output: FREQ=WEEKLY;COUNT=3;BYDAY=MO,FR.
		if (!days.isEmpty()) {
			StringBuilder d = new StringBuilder();
			for (OffsetDay day : days) {
				d.append(d.length() > 0 ? "," : "").append(day);
			}
			append(builder, "BYDAY", d.toString());
		}
		return builder.toString();
	}

	private static void append(StringBuilder builder, String key, String value)
	{
		// The semicolon goes only between parts, so the text never starts with one.
		builder.append(builder.length() > 0 ? ";" : "").append(key).append('=').append(value);
	}
}
