package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Interface utilisé pour construire un écouteur de modification des données interne du rendez-vous.
 */
public interface PropertyListener
{
	/**
	 * Indique qu'une propriété a été modifié sur le rendez-vous.
	 *
	 * @param _rendezVous
	 *            le rendez-vous dont la propriété a été modifié
	 * @param _propriete
	 *            la propriété modifié
	 * @param _lanceParWL
	 *            indique s la propriété a été modifié par une action du WLangage ou dans l'application
	 */
	void onPropertyChanged(WDRendezVous _rendezVous,
						   EWDPropriete _propriete,
						   boolean _lanceParWL);
}
