package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Etape de type membre d'un item d'une collection ou d'une variable.
 * 
 */
final class NamedStep implements PathStep {

	/***************************************************************************/
	/********************************* CHAMPS **********************************/
	/***************************************************************************/

	/**
	 * Nom du membre recherché.
	 */
	private String key;

	/***************************************************************************/
	/********************************* MÉTHODES ********************************/
	/***************************************************************************/

	/**
	 * Constructeur.
	 *
	 * @param key le nom du membre.
	 */
	NamedStep(final String key) {
		this.key = key;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
		key = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet resolve(final WDObjet pBase) {
		return pBase.getElement(key);
	}
}
