/*
 * Names the two known calendar format versions and finds one from its VERSION text.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Versions du format : vCalendar 1.0 et iCalendar 2.0 (propriété VERSION).
 */
enum FormatVersion
{
	V1_0("1.0"),
	V2_0("2.0");

	private final String version;

	FormatVersion(String version)
	{
		this.version = version;
	}

	public String getVersion()
	{
		return version;
	}

	/** La version écrite ainsi, null si elle n'est pas connue. */
	public static FormatVersion get(String version)
	{
		for (FormatVersion v : values()) {
			// Only the argument is trimmed and the match keeps case, so " 2.0 " gives V2_0; a null
			// argument throws.
			if (v.version.equals(version.trim())) {
				return v;
			}
		}
		return null;
	}
}
