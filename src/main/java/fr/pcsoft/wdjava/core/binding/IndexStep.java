package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Etape de type index d'un item.
 * 
 */
final class IndexStep implements PathStep {

	/***************************************************************************/
	/************************************ CHAMPS *******************************/
	/***************************************************************************/
	/**
	 * Index utilisé pour l'accès de l'étape.
	 */
	private int index;

	/***************************************************************************/
	/************************************ MÉTHODES *****************************/
	/***************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
		// Rien à libérer.
	}

	/**
	 * Constructeur.
	 *
	 * @param index l'index à résoudre.
	 */
	IndexStep(final int index) {
		this.index = index;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet resolve(final WDObjet pBase) {
		return pBase.get(index);
	}

}
