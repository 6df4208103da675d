/*
 * Adapts a WDXMLNoeud to the WDAbstractCollection contract. Every override except getElementClass
 * forwards to source with its arguments unchanged. Element storage, cursors, counts and lifecycle
 * all therefore live in the node, and the adapter holds no state besides that reference.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.ElementBuffer;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.WDAbstractCollection;

/**
 * Expose un noeud comme une collection en déléguant chaque appel au noeud.
 */

class WDXMLNoeudCollectionAdapter extends WDAbstractCollection
{
	/**
	 * The wrapped node, fixed at construction. Every change made through the adapter is a change
	 * made to this node.
	 */
	final WDXMLNoeud source;
	
	WDXMLNoeudCollectionAdapter(WDXMLNoeud noeud)
	{
		this.source=noeud;
	}
	
	@Override
	public void razVariable()
  	{
		source.razVariable();  		
  	}
	
	@Override
	public Class getElementClass()
	{
		// Answered here rather than by the node: elements are reported as WDXMLNoeud whatever
		// source holds.
		return WDXMLNoeud.class;
	}
	
	@Override
	public WDObjet getValue()
	{
		return source.getValue();
	}
			
	@Override
	public void swapElements(int index, int index2)
	{
		source.swapElements(index, index2);
	}
	@Override
	public int indexOfElement(WDObjet elem)
	{
		return source.indexOfElement(elem);
	}
	
	@Override
	public WDObjet getElementByIndice(long index)
	{
		return source.getElementByIndice(index);
	}
	
	@Override
	public int insertElements(int index, WDObjet[] elems)
	{
		return source.insertElements(index, elems);
	}

	@Override
	public void removeRange(int fromIndex, int toIndex)
	{
		source.removeRange(fromIndex, toIndex);		
	}
	
	@Override
	public WDObjet getElementByName(String nom, boolean isCaseSensitive)
	{
		return source.getElementByName(nom, isCaseSensitive);
	}
	
	@Override
	public int getTypeElement()
	{
		return source.getTypeElement();
	}
	
	@Override
	public IWDParcours createCursor(WDObjet debutParcours, WDObjet finParcours, WDObjet pasParcours, WDObjet parOpCondition, boolean bCyclique, boolean bReverse)
	{
		// Cursor creation, including the cyclic and reverse flags, is left entirely to the node.
		return source.createCursor(debutParcours, finParcours, pasParcours, parOpCondition, bCyclique, bReverse);
	}
	
	@Override
	public long getNbElementTotal()
	{
		return source.getNbElementTotal();
	}

	@Override
	public void reset()
	{
		source.reset();
	}

	@Override
	public void setSourceAt(int index, ElementBuffer source)
	{
		// The parameter shadows the field, hence this.source for the node; the ElementBuffer is
		// passed through unchanged.
		this.source.setSourceAt(index, source);		
	}

	@Override
	public void compact()
	{
		source.compact();
	}
	
	@Override
	public int fillElements(ElementBuffer dst, int firstIndex, int nbElems, WDObjet[] impacted)
	{
		return source.fillElements(dst, firstIndex, nbElems, impacted);
	}

	@Override
	public int addElementAt(WDObjet elt, int index)
	{
		return source.addElementAt(elt, index);
	}

	@Override
	public void release()
	{
		source.release();
	}

	@Override
	public void replaceElement(WDObjet old, WDObjet nouveau, int addFlag)
	{
		source.replaceElement(old, nouveau, addFlag);
	}

	@Override
	public boolean isAllocated()
	{
		// The node's method is spelled isAllloue; here it answers the collection's isAllocated.
		return source.isAllloue();
	}

	@Override
	public void close()
	{
		// close and release each reach the node through their own matching method, not through one
		// another.
		source.close();
	}
}
