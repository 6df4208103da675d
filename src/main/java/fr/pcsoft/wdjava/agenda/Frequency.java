/*
 * Lists the repetition frequencies, from seconds to years, that a rule may name.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fréquences d'une règle de répétition (RRULE, FREQ=).
 */
enum Frequency
{
	SECONDLY,
	MINUTELY,
	HOURLY,
	DAILY,
	WEEKLY,
	MONTHLY,
	YEARLY;
}
