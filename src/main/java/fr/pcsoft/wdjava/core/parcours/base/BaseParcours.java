/*
 * Walks an indexed source by position: the computeFirst and computeNext pairs move position
 * through 0 to getCount()-1, forward or backward, and report whether it is still inside.
 * getVariableParcours and getElementCourant read getElementAt(position). finParcours copies that
 * element into begin. position is the only state, and reinitialize puts it back to -1 before a new
 * walk.
 */
package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours par position des elements d'une source indicee (getCount elements, getElementAt(i)).
 * La variable de parcours prend la valeur de l'element en cours en sortie de boucle.
 */
public abstract class BaseParcours extends AbstractParcours
{
	/**
	 * La position courante (0-based), -1 avant le premier element
	 */
  protected int position = -1;

  protected BaseParcours(WDObjet begin, WDObjet end, WDObjet step,
      WDObjet condition, boolean forward, boolean circular)
  {
    super(begin, end, step, condition, forward, circular);
  }

  public abstract WDObjet getElementAt(int index);

  public abstract int getCount();

  @Override
  protected void initialize()
  {
  }

  @Override
  protected void reinitialize()
  {
    position = -1;
  }

  @Override
  protected boolean computeFirstForward()
  {
    position = 0;
    // The count is read again at every step rather than kept. An empty source returns false at
    // once.
    return position < getCount();
  }

  @Override
  protected boolean computeFirstBackward()
  {
    // Backward starts on the last element. With a count of 0, position becomes -1 and the walk is
    // empty.
    position = getCount() - 1;
    return position >= 0;
  }

  @Override
  protected boolean computeNextForward()
  {
    position++;
    return position < getCount();
  }

  @Override
  protected boolean computeNextBackward()
  {
    position--;
    return position >= 0;
  }

  @Override
  protected void onAdvance()
  {
  }

  @Override
  public Object getElementCourant()
  {
    return getVariableParcours();
  }

  @Override
  public WDObjet getVariableParcours()
  {
    // Always reads at the current position. Subclasses decide what an index outside
    // 0..getCount()-1 gives.
    return getElementAt(position);
  }

  @Override
  public void finParcours()
  {
    WDObjet element = getElementAt(position);
    // begin is the first constructor argument. When it or the element is null, nothing is copied.
    if (begin != null && element != null)
    {
      begin.setValeur(element);
    }
  }
}
