package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Etape de type propriété d'un item.
 * 
 */
class PropertyStep implements PathStep {

	/***************************************************************************/
	/************************************ CHAMPS *******************************/
	/***************************************************************************/
	/**
	 * Propriété concernée par l'étape.
	 */
	private EWDPropriete property;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
		property = null;
	}

	/***************************************************************************/
	/************************************ MÉTHODES *****************************/
	/***************************************************************************/

	/**
	 * Constructeur.
	 *
	 * @param property la propriete à résoudre.
	 */
	PropertyStep(final EWDPropriete property) {
		this.property = property;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet resolve(final WDObjet pBase) {
		return pBase.getProp(property);
	}

}
