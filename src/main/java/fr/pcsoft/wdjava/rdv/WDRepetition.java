/*
 * Holder for a recurrence rule string. getString returns the rule as it is, and WDRendezVous fills
 * the package-visible field when it reads RRULE.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.poo.ObjetPOO;

/**
 * Répétition d'un rendez-vous : sa règle au format RRULE (CalendarContract.Events.RRULE), vide pour un rendez-vous
 * qui ne se répète pas.
 */
public class WDRepetition extends ObjetPOO
{
	String regle = "";

	public WDRepetition()
	{
	}

	@Override
	public String getString()
	{
		return regle;
	}
}
