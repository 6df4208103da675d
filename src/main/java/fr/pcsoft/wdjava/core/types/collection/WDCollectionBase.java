/*
 * Abstract contract for rank-based collections. Both get overloads turn a WLangage rank into the
 * 0-based index of getElementByIndice, and subclasses provide editing, cursor copying, iteration,
 * key lookup and lifecycle. getString gives empty text.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.Curseur;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Base des collections WLangage (tableaux de types avancés) : accès par rang (à partir de 1) ou par clé,
 * ajout, insertion, suppression, déplacements et parcours.
 */
public abstract class WDCollectionBase extends WDObjet implements IWDCollection
{
	/** Elément d'un rang WLangage (à partir de 1). */
	public WDObjet get(int rang)
	{
		// Rank 1 maps to index 0, and rank 0 maps to -1, which IWDCollection answers with null.
		return getElementByIndice(rang - 1);
	}

	@Override
	public WDObjet get(WDObjet indice)
	{
		// The rank is read with getInt, so a non-integer index follows that value's own
		// conversion.
		return get(indice.getInt());
	}

	@Override
	public String getString()
	{
		return "";
	}

	public abstract boolean isCollection();

	public abstract int getTypeElement();

	public abstract void removeAll();

	public abstract Class getElementClass();

	public abstract WDObjet createElement();

	public abstract void insert(WDObjet element, WDObjet position, int type);

	public abstract int append(WDObjet element, int type);

	public abstract void insertCursor(int position, Curseur parcours);

	public abstract int insertElements(int position, WDObjet[] elements);

	/**
	 * Cursor-based methods take a Curseur. copyFromCursor returns an int whose meaning each
	 * subclass defines.
	 */
	public abstract int copyFromCursor(Curseur curseur, int champ, int debut, WDObjet[] tableau);

	public abstract int removeAt(WDObjet rang);

	public abstract IWDParcours getCursor(WDObjet rang1, WDObjet rang2, WDObjet pas, WDObjet nomLigne, boolean autoriseSuppression, boolean autoriseModification);

	public abstract void shuffle();

	public abstract void move(int debut, int fin);

	public abstract void swap(int debut, int fin);

	public abstract void reverse();

	public abstract WDObjet getElementByKey(String cle, boolean lectureSeule);

	public abstract void razVariable();

	public abstract void release();
}
