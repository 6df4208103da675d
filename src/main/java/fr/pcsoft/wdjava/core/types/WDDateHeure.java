/*
 * Date-time kept as at most 17 digits. normaliser is the shared step: it strips non-digits, turns
 * an empty or all-zero value into "", and right-pads with zeros to 17, and comparison, toDate and
 * the part getters and setters all go through it. Calendar arithmetic parses to a Date with a
 * strict SimpleDateFormat in the default time zone, shifts it and formats back. A value that does
 * not parse keeps its text, or is passed on to the parent's handling.
 */
package fr.pcsoft.wdjava.core.types;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Date-heure au format AAAAMMJJHHMMSSmmm. Une date-heure vide (ou toute à zéro) est égale à toute chaîne de zéros.
 */
public class WDDateHeure extends WDObjet
{
	private static final int LONGUEUR = 17;
	private static final String FORMAT = "yyyyMMddHHmmssSSS";
	private String valeur = "";

	public WDDateHeure()
	{
	}

	public WDDateHeure(String valeur)
	{
		setValeur(valeur);
	}

	public WDDateHeure(Date date)
	{
		// SimpleDateFormat uses the default time zone, so the digits are local wall-clock time.
		valeur = new SimpleDateFormat(FORMAT, Locale.ROOT).format(date);
	}

	public void setFromCalendar(Calendar calendrier)
	{
		valeur = new SimpleDateFormat(FORMAT, Locale.ROOT).format(calendrier.getTime());
	}

	/** La date-heure, null si elle est vide ou toute à zéro. */
	public Date toDate() throws ParseException
	{
		String s = normaliser(valeur);
		if (s.isEmpty()) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.ROOT);
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		format.setLenient(false);
		return format.parse(s);
	}

	@Override
	public String getString()
	{
		return valeur;
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = valeur != null ? valeur.replaceAll("[^0-9]", "") : "";
		// Extra digits are cut, so 18 digits keep the first 17. Shorter values stay short and are
		// padded only by normaliser.
		if (this.valeur.length() > LONGUEUR) {
			this.valeur = this.valeur.substring(0, LONGUEUR);
		}
	}

	/** Valeur comparable : vide pour une date vide ou nulle, sinon complétée par des zéros. */
	private static String normaliser(String s)
	{
		s = s.replaceAll("[^0-9]", "");
		// Only zeros, for example "00000000", counts as empty.
		if (s.replace("0", "").isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder(s);
		// Pads on the right, so an 8-digit date reads as that day at midnight.
		while (builder.length() < LONGUEUR) {
			builder.append('0');
		}
		return builder.toString();
	}

	@Override
	public int compareTo(WDObjet o, int options)
	{
		// Both sides are padded to 17 digits, so text order follows time order for 4-digit years,
		// and an empty value sorts first.
		return normaliser(valeur).compareTo(normaliser(o.getString()));
	}

	@Override
	public void opIncProp(EWDPropriete propriete, WDObjet increment)
	{
		// Only day increments are handled here. Other properties go to WDObjet.
		if (propriete != EWDPropriete.PROP_JOUR) {
			super.opIncProp(propriete, increment);
			return;
		}
		try {
			Date date = toDate();
			if (date != null) {
				Calendar calendrier = Calendar.getInstance();
				calendrier.setTime(date);
				// Calendar.add rolls the month and year, so adding 1 day to the 31st of a 31-day
				// month gives the 1st of the next month.
				calendrier.add(Calendar.DAY_OF_MONTH, increment.getInt());
				// Formatting a Date always gives the full 17 digits.
				valeur = new WDDateHeure(calendrier.getTime()).getString();
				return;
			}
		}
		catch (ParseException e) {
			// date-heure invalide : erreur ci-dessous
		}
		super.opIncProp(propriete, increment);
	}

	/** Instant de la date-heure (fuseau du téléphone) en millisecondes ; 0 pour une date-heure vide. */
	public long toMillis()
	{
		try {
			Date date = toDate();
			// An empty value gives 0 ms, and so does a parse failure.
			return date != null ? date.getTime() : 0;
		}
		catch (ParseException e) {
			return 0;
		}
	}

	/** Partie de la valeur AAAAMMJJHHMMSSmmm : de debut (inclus) à fin (exclue), 0 si elle manque. */
	private int partie(int debut, int fin)
	{
		String s = normaliser(valeur);
		// Padding lets short values be read: with only "1234", getMonth reads "00" and returns 0.
		return s.isEmpty() ? 0 : Integer.parseInt(s.substring(debut, fin));
	}

	private void setPartie(int debut, int fin, int valeur)
	{
		String s = normaliser(this.valeur);
		if (!s.isEmpty()) {
			// Zero-pads the new part to its width, so setMinute(5) writes "05". The stored value
			// becomes the padded 17 digits, and an empty value stays empty.
			this.valeur = s.substring(0, debut) + String.format(Locale.ROOT, "%0" + (fin - debut) + "d", valeur) + s.substring(fin);
		}
	}

	public int getYear()
	{
		return partie(0, 4);
	}

	public int getMonth()
	{
		return partie(4, 6);
	}

	public int getDay()
	{
		return partie(6, 8);
	}

	public int getHour()
	{
		return partie(8, 10);
	}

	public int getMinute()
	{
		return partie(10, 12);
	}

	public int getSecond()
	{
		return partie(12, 14);
	}

	public void setMinute(int minute)
	{
		setPartie(10, 12, minute);
	}

	public void setSeconde(int seconde)
	{
		setPartie(12, 14, seconde);
	}

	public void setMilliSeconde(int milliseconde)
	{
		setPartie(14, 17, milliseconde);
	}

	public WDObjet getClone()
	{
		return new WDDateHeure(valeur);
	}

	/** Ajoute des heures (le jour change au besoin). */
	public void addHours(int heures)
	{
		try {
			Date date = toDate();
			if (date != null) {
				// Adds on epoch milliseconds, so across a daylight-saving change the wall-clock
				// hour shifts. The long literal keeps the product from overflowing int: 1000 hours
				// is 3 600 000 000 ms.
				valeur = new WDDateHeure(new Date(date.getTime() + heures * 3600000L)).getString();
			}
		}
		catch (ParseException e) {
			// date-heure invalide : valeur inchangée
		}
	}
}
