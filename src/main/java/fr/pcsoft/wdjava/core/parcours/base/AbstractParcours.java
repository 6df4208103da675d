package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Classe implementant de manière generique un parcours abstrait.
 * 
 * Methodes abstraites :
 * <ul>
 * <li>{@link #reinitialize()}</li>
 * <li>{@link #computeFirstForward()}</li>
 * <li>{@link #computeFirstBackward()}</li>
 * <li>{@link #computeNextForward()}</li>
 * <li>{@link #computeNextBackward()}</li>
 * <li>{@link #onAdvance()}</li>
 * </ul>
 *
 */
public abstract class AbstractParcours
  implements IWDParcours
{
	/**
	 * L'objet de depart
	 */
  protected WDObjet begin = null;

	/**
	 * L'objet de fin
	 */
  protected WDObjet end = null;

	/**
	 * La condition de parcours
	 */
  protected WDObjet condition = null;

	/**
	 * Le pas
	 */
  protected WDObjet step = null;

	/**
	 * L'indice d'avancement
	 */
  protected long index = 0;

	/**
	 * Le sens d'avancement
	 */
  protected boolean forward = true;

	/**
	 * true si le parcours a commence
	 */
  private boolean started = false;

	/**
	 * true si le parcours revient au depart
	 */
  protected boolean circular = false;

  /**
   * Constructeur.
   * 
   * @param begin
   *          l'objet de depart
   * @param end
   *          l'objet de fin
   * @param step
   *          le pas d'avancement
   * @param condition
   *          la condition
   * @param forward
   *          true si avancement en avant
   * @param circular
   *          true si circulaire
   */
  protected AbstractParcours(WDObjet begin, WDObjet end, WDObjet step,
      WDObjet condition, boolean forward, boolean circular)
  {
    this.begin = begin;
    this.end = end;
    this.step = step;
    this.forward = forward;
    this.circular = circular;
    this.condition = condition;
    initialize();
    reinitialize();
  }

  @Override
  public boolean testParcours()
  {
    boolean result = false;
    // premier element
    if (!started)
    {
      started = true;
      if (begin != null)
      {
        checkVariableType();
      }
      if (forward)
      {
        result = computeFirstForward();
      }
      else
      {
        result = computeFirstBackward();
      }
    }
    else
    {
      // elements suivants
      if (forward)
      {
        result = computeNextForward();
      }
      else
      {
        result = computeNextBackward();
      }
    }
    if (result)
    {
      index++;
      onAdvance();
    }
    return result;
  }

  @Override
  public void reset()
  {
    index = 0;
    started = false;
    reinitialize();
  }

  @Override
  public void release()
  {
    begin = null;
    end = null;
    step = null;
  }

  @Override
  public int getIndex()
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Verifie au premier element que la variable de parcours est du type des elements parcourus.
   */
  protected void checkVariableType()
  {
  }

  /**
   * Methode appelee au debut du parcours.<br>
   * Une fois que les valeurs par défaut ont été prise en compte, appel à reinitialize
   */
  protected void initialize()
  {
    if (begin != null)
    {
      checkVariableType();
    }
  }
  
  /**
   * Methode appelee apres initialize et a chaque reinitialisation du parcours.
   */
  protected abstract void reinitialize();
  
  /**
   * Methode a redefinir pour traiter le lancement d'un parcours en arriere.
   * @return true si le parcours a avance
   */
  protected abstract boolean computeFirstBackward();

  /**
   * Methode a redefinir pour traiter le lancement d'un parcours en avant.
   * @return true si le parcours a avance
   */
  protected abstract boolean computeFirstForward();

  /**
   * Methode a redefinir pour passer a l'element suivant d'un parcours en avant.
   * @return true si le parcours a avance
   */
  protected abstract boolean computeNextForward();

  /**
   * Methode a redefinir pour passer a l'element suivant d'un parcours en arrière.
   * @return true si le parcours a avance
   */
  protected abstract boolean computeNextBackward();

  /**
   * Appelé lorsque l'on avance d'un element
   */
  protected abstract void onAdvance();
}
