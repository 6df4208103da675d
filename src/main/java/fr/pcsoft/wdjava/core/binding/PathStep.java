package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Interface définissant une étape d'un item.
 * 
 */
interface PathStep {

	/***************************************************************************/
	/************************************ MÉTHODES *****************************/
	/***************************************************************************/

	/**
	 * Résout l'étape sur l'objet donné.
	 *
	 * @param pBase l'objet sur lequel appliquer l'étape.
	 * @return l'objet obtenu.
	 */
	WDObjet resolve(WDObjet pBase);

	/**
	 * Permet de réinitialiser les données de l'étape.
	 * 
	 */
	void reset();
}
