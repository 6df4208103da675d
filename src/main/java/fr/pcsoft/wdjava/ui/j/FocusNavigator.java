package fr.pcsoft.wdjava.ui.j;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;

/**
 * Proxy de navigation entre champ ou autre élement ayant la capacité d'accaparer le focus.
 */
public class FocusNavigator
  extends FocusHolder
{
  private ChampBase champ = null;
  
  protected static FocusNavigator instance;
  
  /**
   * Constructeur par défaut.
   */
  private FocusNavigator()
  {
  }
  
  public static final FocusNavigator getInstance()
  {
    if (instance == null)
    {
      instance = new FocusNavigator();
    }
    return instance;
  }  
  
  /**
   * Méthode effectuant le changement de focus vers le champ navigable précédent.
   * @return <code>true</code> si le champ précédent a reçu le focus.
   */
  public boolean focusPrevious()
  {
    if (this.enabled)
    {
      Fenetre window = getWindow();
      if (window != null)
      {
        ChampBase previous = window.getChampNavigablePrecedent();
        if (previous != null)
        {
          previous.prendreFocus();
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Méthode effectuant le changement de focus vers le champ navigable suivant.
   * @return <code>true</code> si le champ suivant a reçu le focus.
   */
  public boolean focusNext()
  {
    if (this.enabled)
    {
      Fenetre window = getWindow();
      if (window != null)
      {
        ChampBase next = window.getChampNavigableSuivant();
        if (next != null)
        {
          next.prendreFocus();
          return true;
        }
      }
    }
    return false;
  }
  
  
  
  /**
   * Récupère le champ en cours de propriétaire du navigateur.
   * @return le champ.
   */
  public ChampBase getChamp()
  {
    return this.champ;
  }
  

  /**
   * Modifie le champ en cours possédant le navigateur.
   * @param champ le champ.
   */
  public void setChamp(ChampBase champ)
  {
    this.champ = champ;
  }
  
  
}
