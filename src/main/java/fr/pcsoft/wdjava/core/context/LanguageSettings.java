/*
 * Returns fixed French date and time masks by index, whatever language is asked for.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Options linguistiques de la langue du projet (français) : 0 le masque des dates, 1 celui des heures.
 */
public final class LanguageSettings
{
	private static final String[] OPTIONS = {"JJ/MM/AAAA", "HH:mm:SS"};

	/** Option (0 : masque de date, 1 : masque d'heure) de la langue ; "" pour une autre option. */
	public WDObjet getOptionLinguistique(int option, int langue)
	{
		// Out-of-range options give an empty string; option 1 gives HH:mm:SS.
		return new WDChaineU(option >= 0 && option < OPTIONS.length ? OPTIONS[option] : "");
	}
}
