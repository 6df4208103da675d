package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours "POUR TOUT" : testParcours avance d'un élément et renvoie faux quand le parcours est fini.
 */
public interface IWDParcours
{
	/** Avance sur l'élément suivant (le premier au premier appel) ; faux à la fin du parcours. */
	boolean testParcours();

	/** Reprend le parcours au début. */
	void reset();

	/** Libère les références du parcours. */
	void release();

	/** Nombre d'éléments parcourus. */
	int getIndex();

	/** Ce qui est parcouru (fichier, collection). */
	WDObjet getSource();

	/** Élément en cours. */
	Object getElementCourant();

	/** Variable du parcours, qui prend la valeur de l'élément en cours. */
	WDObjet getVariableParcours();

	/** Appelé en sortie de boucle. */
	void finParcours();
}
