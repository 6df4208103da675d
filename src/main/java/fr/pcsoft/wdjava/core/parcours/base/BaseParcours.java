package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours d'éléments accessibles par leur position (0 à getCount()-1), en avant ou en arrière.
 * A chaque élément, la variable de parcours (begin) prend sa valeur, la variable d'indice (end) son indice
 * (à partir de 1) et le compteur (step) le nombre d'éléments parcourus.
 */
public abstract class BaseParcours extends AbstractParcours
{
  /**
   * Position de l'élément en cours.
   */
  protected int position = -1;

  protected BaseParcours(WDObjet begin, WDObjet end, WDObjet step, WDObjet condition, boolean forward, boolean circular)
  {
    super(begin, end, step, condition, forward, circular);
  }

  /**
   * @return l'élément de cette position, null hors limites
   */
  public abstract WDObjet getElementAt(int index);

  /**
   * @return le nombre d'éléments parcourus
   */
  public abstract int getCount();

  @Override
  protected void reinitialize()
  {
    position = -1;
  }

  @Override
  protected boolean computeFirstForward()
  {
    position = 0;
    return position < getCount();
  }

  @Override
  protected boolean computeFirstBackward()
  {
    position = getCount() - 1;
    return position >= 0;
  }

  @Override
  protected boolean computeNextForward()
  {
    return ++position < getCount();
  }

  @Override
  protected boolean computeNextBackward()
  {
    return --position >= 0;
  }

  @Override
  protected void onAdvance()
  {
    if (begin != null)
    {
      begin.setValeur(getElementAt(position));
    }
    if (end != null)
    {
      end.setValeur(position + 1);
    }
    if (step != null)
    {
      step.setValeur(index);
    }
  }

  @Override
  public int getIndex()
  {
    return position;
  }

  @Override
  public Object getElementCourant()
  {
    return getElementAt(position);
  }

  @Override
  public WDObjet getVariableParcours()
  {
    return begin;
  }

  @Override
  public void finParcours()
  {
  }
}
