/*
 * Abstract contract for 0-based collections. getNbElementTotal and getElementByIndice come from
 * IWDCollection, and subclasses supply editing, lookup, iteration, buffer filling and lifecycle.
 * The class itself only fixes getString to empty text, so a collection has no text form.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.ElementBuffer;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Collection WLangage vue par indices (à partir de 0) : lecture, ajout, suppression, échange, recherche
 * par nom et parcours.
 */
public abstract class WDAbstractCollection extends WDObjet implements IWDCollection
{
	@Override
	public String getString()
	{
		return "";
	}

	public abstract void razVariable();

	public abstract Class getElementClass();

	public abstract WDObjet getValue();

	public abstract void swapElements(int index, int index2);

	public abstract int indexOfElement(WDObjet element);

	/**
	 * Both insertElements and addElementAt return an int whose meaning each subclass defines.
	 */
	public abstract int insertElements(int index, WDObjet[] elements);

	public abstract void removeRange(int debut, int fin);

	public abstract WDObjet getElementByName(String nom, boolean sensibleCasse);

	public abstract int getTypeElement();

	/**
	 * Unlike BaseCollection.createParcours, the two flags come here as cyclique then inverse.
	 */
	public abstract IWDParcours createCursor(WDObjet debutParcours, WDObjet finParcours, WDObjet pasParcours, WDObjet condition, boolean cyclique, boolean inverse);

	public abstract void reset();

	public abstract void setSourceAt(int index, ElementBuffer source);

	public abstract void compact();

	/**
	 * ElementBuffer links elements to external buffers here and in setSourceAt.
	 */
	public abstract int fillElements(ElementBuffer destination, int premier, int nombre, WDObjet[] impactes);

	public abstract int addElementAt(WDObjet element, int index);

	public abstract void release();

	public abstract void replaceElement(WDObjet ancien, WDObjet nouveau, int ajout);

	public abstract boolean isAllocated();

	public abstract void close();
}
