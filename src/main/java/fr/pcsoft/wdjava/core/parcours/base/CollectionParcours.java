/*
 * Exposes an IWDCollection to the traversal code: getCount and getElementAt go straight to the
 * collection with a 0-based index. release lets the superclass clear its references first, then
 * drops the collection. No condition is passed up.
 */
package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

public class CollectionParcours extends BaseParcours
{
  protected IWDCollection collection = null;

  public CollectionParcours(IWDCollection collection, WDObjet begin, WDObjet end, WDObjet step,
      boolean forward, boolean circular)
  {
    super(begin, end, step, null, forward, circular);
    this.collection = collection;
  }

  @Override
  public final WDObjet getSource()
  {
    return (WDObjet) collection;
  }

  @Override
  public void release()
  {
    super.release();
    collection = null;
  }

  @Override
  public WDObjet getElementAt(int index)
  {
    // A negative index or one at or past the count gives null rather than an exception; with 3
    // elements, index 3 gives null.
    if (index >= 0&&index<getCount())
    {
      return collection.getElementByIndice(index);
    }
    return null;
  }

  @Override
  public int getCount()
  {
    return (int) collection.getNbElementTotal();
  }
}
