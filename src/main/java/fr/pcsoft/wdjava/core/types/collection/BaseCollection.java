/*
 * Abstract contract for collections read by WLangage rank. get turns a 1-based rank into the
 * 0-based index of getElementByIndice, and every editing, lookup and iteration operation is left
 * to subclasses. getString gives empty text, so the collection has no text form of its own.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Collection WLangage d'éléments d'un type : lue par rang (à partir de 1), modifiée par ajout, insertion,
 * suppression et déplacements, parcourue par POUR TOUT.
 */
public abstract class BaseCollection extends WDObjet implements IWDCollection
{
	/** Élément d'un rang WLangage (à partir de 1), null hors limites. */
	@Override
	public WDObjet get(WDObjet rang)
	{
		// Rank 1 reads index 0. Rank 0 gives index -1 and a rank past the size gives an index past
		// the end, both answered by getElementByIndice.
		return getElementByIndice(rang.getInt() - 1);
	}

	@Override
	public String getString()
	{
		return "";
	}

	public abstract boolean isTypedCollection();

	/**
	 * Element type and class let subclasses check or create elements, with createElement giving a
	 * new one.
	 */
	public abstract int getTypeElement();

	public abstract Class getElementClass();

	public abstract WDObjet createElement();

	public abstract void shuffle();

	public abstract void deleteAll();

	public abstract void reverse();

	public abstract int insertValues(Platform plateforme, int index, int type, WDObjet[] param);

	public abstract void applyPlateforme(int index, Platform plateforme);

	public abstract void insert(WDObjet element, WDObjet indice, int modePartage);

	public abstract int add(WDObjet element, int modePartage);

	public abstract int concatenate(int modeConcatenation, WDObjet[] param);

	/**
	 * Arguments follow the order of the AbstractParcours constructor: start, end, step, condition,
	 * direction flag, circular flag.
	 */
	public abstract IWDParcours createParcours(WDObjet debut, WDObjet fin, WDObjet pas, WDObjet condition, boolean avant, boolean circulaire);

	public abstract WDObjet getElementByName(String nom, boolean memeEnTableBase);

	/**
	 * swap and move take two positions. Their base, 0 or 1, is set by each subclass.
	 */
	public abstract void swap(int de, int a);

	public abstract void move(int de, int a);

	public abstract int delete(WDObjet indice);

	public abstract void razVariable();

	public abstract void release();
}
