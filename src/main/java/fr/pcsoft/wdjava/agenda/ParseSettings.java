/*
 * Names the value types a property can declare and finds one from its VALUE text.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Types de valeur d'une propriété (paramètre VALUE=).
 */
enum ParseSettings
{
	BINARY,
	BOOLEAN,
	CAL_ADDRESS,
	DATE,
	DATE_TIME,
	DURATION,
	FLOAT,
	INTEGER,
	PERIOD,
	RECUR,
	TEXT,
	TIME,
	URI,
	UTC_OFFSET;

	/** Le type écrit ainsi (casse ignorée), null s'il n'est pas connu. */
	public static ParseSettings get(String type)
	{
		for (ParseSettings s : values()) {
			// Underscores become hyphens before the comparison, so "date-time" matches DATE_TIME
			// and "utc-offset" matches UTC_OFFSET.
			if (s.name().replace('_', '-').equalsIgnoreCase(type.trim())) {
				return s;
			}
		}
		return null;
	}
}
