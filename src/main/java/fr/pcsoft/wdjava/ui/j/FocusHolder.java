package fr.pcsoft.wdjava.ui.j;

import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;
import fr.pcsoft.wdjava.ui.Element;

public abstract class FocusHolder 
{
	private Element element = null;
	protected boolean enabled = true;
	 /**
		   * Mise à jour de l'élement associé au FocusHolder
		   * @param element Elément associé au FocusHolder
		   */
		  public final void setElement(Element element)
		  {
		    this.element = element;
		  }
		  
		  /**
		   * Retourne la fenêtre associée au FocusHolder
		   * @return Fenêtre de l'élément associé au FocusHolder
		   */
		  public Fenetre getWindow()
		  {
		    Element host = getElement();
		    if (host != null)
		    {
		      if (host.isFenetre())
		      {
		        return (Fenetre) host;
		      }    
		      else
		      {
		        return (Fenetre) host.getFenetreMere();
		      }
		    }
		    else
		    {
		      return null;
		    }    
		  }
		  /**
		   * Retourne l'élement associé au FocusHolder
		   * @return Elément associé au FocusHolder
		   */
		  public final Element getElement()
		  {
		    return element;
		  }
		    /**
		     * Définit si le FocusHolder est actif
		     * @param enabled Mode actif
		     */
		    public void setEnabled(boolean enabled)
		    {
		      this.enabled = enabled;
		    }
	
}
