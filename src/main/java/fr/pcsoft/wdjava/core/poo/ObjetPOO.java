/*
 * Base of WLangage class objects: getClone relies on Object.clone, which copies fields shallowly,
 * and razVariable and release are empty hooks for subclasses.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Objet WLangage d'une classe (type 111) : copié par getClone, remis à zéro par razVariable, libéré par release.
 */
public abstract class ObjetPOO extends WDObjet implements Cloneable
{
	/** Copie de l'objet : ses membres sont partagés, la sous-classe copie ceux qui ne doivent pas l'être. */
	public WDObjet getClone()
	{
		try {
			return (WDObjet) clone();
		}
		catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so Object.clone does not throw this. Wrapping it
			// unchecked spares callers a try block.
			throw new IllegalStateException(e);
		}
	}

	public void razVariable()
	{
	}

	public void release()
	{
	}

	@Override
	public int getTypeVar()
	{
		return 111;
	}
}
