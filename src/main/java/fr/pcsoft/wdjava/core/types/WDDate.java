/*
 * Date kept as a digit string. setValeur strips every non-digit, setFromCalendar writes year,
 * month and day padded to 4, 2 and 2 digits, and getClone copies that text.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Calendar;
import java.util.Locale;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Date au format AAAAMMJJ.
 */
public class WDDate extends WDObjet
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
		// For example "a-1b2" becomes "12". Length and ranges are not checked.
		this.valeur = valeur != null ? valeur.replaceAll("[^0-9]", "") : "";
	}

	public void setFromCalendar(Calendar calendrier)
	{
		// Calendar.MONTH counts from 0, hence the +1.
		valeur = String.format(Locale.ROOT, "%04d%02d%02d", calendrier.get(Calendar.YEAR), calendrier.get(Calendar.MONTH) + 1,
			calendrier.get(Calendar.DAY_OF_MONTH));
	}

	public WDDate()
	{
	}

	public WDDate(String valeur)
	{
		setValeur(valeur);
	}

	public WDObjet getClone()
	{
		return new WDDate(valeur);
	}
}
