package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Curseur lié à un chemin d'accès.
 *
 */
public interface PathCursor {

	/**
	 * Valeur fixe du curseur.
	 */
	WDChaine placeholder = Allocator.createChaine("###"); //$NON-NLS-1$

	/**
	 * Gets the text represented by the path.
	 *
	 * @return the path text.
	 */
	String getText();

	/**
	 * Stores a new result.
	 * 
	 * @param pResultat the result to store.
	 */
	void setResult(WDObjet pResultat);

	/**
	 * Stores a new value.
	 * 
	 * @param valeur the value to store.
	 */
	void setValue(WDObjet valeur);
	
	/**
	 * Returns if the instance is active or not.
	 *
	 * @return <code>false</code> if the instance is considered inactive, <code>true</code> otherwise.
	 */
	boolean isEnabled();

	/**
	 * Sets if the instance should be considered as active or not.
	 *
	 * @param enabled the flag indicating the state of the instance.
	 */
	void setEnabled(boolean enabled);

	/**
	 * Tells if the given path matches the path of the cursor.
	 *
	 * @param pathText the path to test.
	 * @return <code>true</code> if the paths match.
	 */
	boolean matches(String pathText);

	/**
	 * Returns the value of the cursor.
	 *
	 * @return the value of the cursor.
	 */
	WDObjet getValue();

	/**
	 * Releases the references held by the cursor.
	 * 
	 */
	void reset();
}
