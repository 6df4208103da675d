/*
 * Time of day as a digit string. setValeur drops non-digits, setFromCalendar writes 24-hour hours,
 * minutes, seconds and milliseconds padded to 2, 2, 2 and 3 digits, and getClone copies the text.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Calendar;
import java.util.Locale;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Heure au format HHMMSSCCC.
 */
public class WDHeure extends WDObjet
{
	private String valeur = "";

	@Override
	public String getString()
	{
		return valeur;
	}

	@Override
	public void setValeur(String valeur)
	{
		// Length and ranges are not checked.
		this.valeur = valeur != null ? valeur.replaceAll("[^0-9]", "") : "";
	}

	public void setFromCalendar(Calendar calendrier)
	{
		// For example, 14:05:09.007 becomes "140509007".
		valeur = String.format(Locale.ROOT, "%02d%02d%02d%03d", calendrier.get(Calendar.HOUR_OF_DAY), calendrier.get(Calendar.MINUTE),
			calendrier.get(Calendar.SECOND), calendrier.get(Calendar.MILLISECOND));
	}

	public WDHeure()
	{
	}

	public WDHeure(String valeur)
	{
		setValeur(valeur);
	}

	public WDObjet getClone()
	{
		return new WDHeure(valeur);
	}
}
