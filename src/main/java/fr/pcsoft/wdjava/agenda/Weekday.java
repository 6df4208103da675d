/*
 * Names the weekdays by the two-letter codes a BYDAY part uses, and finds one from its code.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Jours de la semaine d'une règle de répétition, sous leur abréviation (BYDAY=).
 */
enum Weekday
{
	MO,
	TU,
	WE,
	TH,
	FR,
	SA,
	SU;

	/** Le jour de cette abréviation (casse ignorée), null s'il n'y en a pas. */
	public static Weekday valueOfAbbr(String abbr)
	{
		for (Weekday jour : values()) {
			// equalsIgnoreCase is false for null, so a null code gives null instead of throwing.
			if (jour.name().equalsIgnoreCase(abbr)) {
				return jour;
			}
		}
		return null;
	}
}
