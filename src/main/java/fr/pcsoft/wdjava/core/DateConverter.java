/*
 * Turns a value's text into a WDDateHeure. Only its digits are kept, and the value must hold at
 * least a full 8-digit date that parses. Empty input gives null; invalid input gives null, or a
 * raised error when strict is set.
 */
package fr.pcsoft.wdjava.core;

import java.text.ParseException;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

/**
 * Conversions des valeurs WLangage en dates.
 */
public final class DateConverter
{
	private DateConverter()
	{
	}

	/**
	 * Date-heure d'une valeur date (AAAAMMJJ) ou date-heure (AAAAMMJJHHMMSSmmm) ; null pour une valeur vide.
	 * avecHeure : l'heure de la valeur est gardée (sinon minuit) ; strict : une valeur invalide est une erreur
	 * (sinon null).
	 */
	public static WDDateHeure toDateHeure(WDObjet valeur, boolean avecHeure, boolean strict)
	{
		// Every non-digit is dropped first, so separators, spaces and signs vanish before any
		// length test.
		String s = valeur.getString().replaceAll("[^0-9]", "");
		if (s.isEmpty()) {
			return null;
		}
		// Without avecHeure only the first 8 digits are kept, which means midnight; a shorter
		// string is kept whole and then rejected below.
		WDDateHeure dateHeure = new WDDateHeure(avecHeure ? s : s.substring(0, Math.min(8, s.length())));
		try {
			// Too-short input throws a ParseException here so that it shares the same handler as a
			// failed toDate.
			if (s.length() < 8 || dateHeure.toDate() == null) {
				throw new ParseException(s, 0);
			}
		}
		catch (ParseException e) {
			if (strict) {
				WDErreurManager.raiseError("Date invalide : " + valeur.getString());
			}
			return null;
		}
		return dateHeure;
	}
}
