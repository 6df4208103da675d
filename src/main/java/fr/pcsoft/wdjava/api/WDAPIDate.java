/*
 * Gives WLangage the current system date and time, read afresh on each call.
 */
package fr.pcsoft.wdjava.api;

import java.util.Date;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

/**
 * Fonctions de date et d'heure.
 */
public class WDAPIDate
{
	/** DateHeureSys : la date et l'heure du système. */
	public static WDObjet dateHeureSys()
	{
		return new WDDateHeure(new Date());
	}
}
