/*
 * Names the value encodings and finds one from its ENCODING text.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Encodages d'une valeur, que vCalendar 1.0 écrit comme paramètre sans nom (ENCODING=).
 */
enum ParameterRegistry
{
	BIT7("7BIT"),
	BIT8("8BIT"),
	BASE64("BASE64"),
	QUOTED_PRINTABLE("QUOTED-PRINTABLE");

	private final String nom;

	ParameterRegistry(String nom)
	{
		this.nom = nom;
	}

	/** L'encodage écrit ainsi (casse ignorée), null s'il n'est pas connu. */
	public static ParameterRegistry get(String nom)
	{
		for (ParameterRegistry p : values()) {
			// The argument is trimmed and case is ignored, so " base64" gives BASE64; a null
			// argument throws.
			if (p.nom.equalsIgnoreCase(nom.trim())) {
				return p;
			}
		}
		return null;
	}
}
