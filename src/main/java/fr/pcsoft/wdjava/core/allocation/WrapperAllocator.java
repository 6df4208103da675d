/*
 * Converts a Java value into a date-time variable for type 26, or into a Unicode string variable
 * for any other type code.
 */
package fr.pcsoft.wdjava.core.allocation;

import java.util.Date;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

/**
 * Enveloppe une valeur Java dans la variable WLangage du type demandé.
 */
public final class WrapperAllocator
{
	/** Type WLangage date-heure. */
	public static final int TYPE_DATEHEURE = 26;

	private WrapperAllocator()
	{
	}

	/** Date-heure (26) d'une Date ou d'une valeur AAAAMMJJHHMMSSmmm ; une chaîne pour les autres types. */
	public static WDObjet allocate(int type, Object valeur)
	{
		// A Date is wrapped directly. Any other value, null included, is passed as its
		// String.valueOf text, so null becomes the text null.
		if (type == TYPE_DATEHEURE) {
			return valeur instanceof Date ? new WDDateHeure((Date) valeur) : new WDDateHeure(String.valueOf(valeur));
		}
		return new WDChaineU(String.valueOf(valeur));
	}
}
