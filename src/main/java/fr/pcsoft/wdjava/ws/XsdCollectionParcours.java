/*
 * Iterates an IWDCollection for a FOR ALL loop by zero-based position, either forwards or
 * backwards. Each call to testParcours moves one element on and makes it the current element.
 * reset restarts from the beginning, and release or finParcours clears the current element.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Parcours POUR TOUT des éléments d'une collection d'entités XSD, du premier au dernier (ou à rebours).
 */
class XsdCollectionParcours implements IWDParcours
{
	private final WDObjet source;
	private final IWDCollection collection;
	private final boolean aRebours;
	/**
	 * This counts the elements already returned and is also what getIndex reports, so it is 1
	 * after the first step.
	 */
	private int index = 0;
	private WDObjet courant = null;

	XsdCollectionParcours(WDObjet source, IWDCollection collection, WDObjet elementMin, WDObjet elementMax,
		WDObjet critereRegroupement, boolean triDecroissant, boolean ordonne)
	{
		this.source = source;
		this.collection = collection;
		aRebours = triDecroissant;
	}

	@Override
	public boolean testParcours()
	{
		// The size is read again on every step, so adding or removing elements during the loop
		// changes where it stops.
		long n = collection.getNbElementTotal();
		if (index >= n) {
			// Clearing courant at the end leaves the loop variable null after the last step.
			courant = null;
			return false;
		}
		// Going backwards, step 0 maps to the last element, so with 3 elements the indices visited
		// are 2, 1, 0.
		courant = collection.getElementByIndice(aRebours ? n - 1 - index : index);
		index++;
		return true;
	}

	@Override
	public void reset()
	{
		index = 0;
		courant = null;
	}

	@Override
	public void release()
	{
		courant = null;
	}

	@Override
	public int getIndex()
	{
		return index;
	}

	@Override
	public WDObjet getSource()
	{
		return source;
	}

	@Override
	public Object getElementCourant()
	{
		return courant;
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return courant;
	}

	@Override
	public void finParcours()
	{
		release();
	}
}
