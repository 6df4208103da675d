package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Classe de base des exceptions.
 */
public abstract class WDBaseException extends Exception
{
  private String detail = null;
  
  public String toString()
  {
    return getMessage();
  }
  
  /**
   * Constructeur utilisant un message détaillé.
   * 
   * @param p_message
   *          le message détaillé.
   * @param p_detail
   *          détail complémentaire pour l'erreur.
   */
  public WDBaseException(String p_message, String p_detail)
  {
    super(p_message);
    detail = p_detail;
  }
  
  /**
   * Constructeur utilisant uniquement un message détaillé.
   * 
   * @param p_message
   *          le message détaillé.
   */
  public WDBaseException(String p_message)
  {
    super(p_message == null ? "" : p_message);
  }
  
  /**
   * Retourne le détail de l'exception.
   * 
   * @return Le détail de l'exception, ou une chaîne vide.
   */
  public String getDetail()
  {
    return detail != null ? detail : "";
  }
  
  /**
   * Retourne le numero de l'erreur.
   * 
   * @return Le numero de l'erreur.
   */
  public double getNumber()
  {
    return 0;
  }
  
  /**
   * Retourne le code du type de l'erreur.
   * 
   * @return Le code du type de l'erreur.
   */
  public int getCode()
  {
    return 0;
  }
  
  /**
   * Retourne l'intitulé de l'erreur.
   * 
   * @return L'intitulé de l'erreur.
   */
  public String getText()
  {
    return "";
  }
  
  /**
   * Indique si l'erreur est récupérable.
   * 
   * @return La valeur 'Vrai' si l'erreur est récupérable et 'Faux' sinon.
   */
  public boolean isRetryable()
  {
    return false;
  }
  
  /**
   * Indique si l'action qui a engendré l'erreur a été annulée.
   * 
   * @return La valeur 'Vrai' si l'action a été annulée et 'Faux' sinon.
   */
  public boolean isCancelled()
  {
    return false;
  }
  
  /**
   * Retourne l'objet de l'erreur.
   * 
   * @return L'objet de l'erreur.
   */
  public WDObjet getObjet()
  {
    return null;
  }
  
  /**
   * Retourne le code l'erreur.
   * 
   * @return Le code l'erreur.
   */
  public int getErrorCode()
  {
    return 0;
  }
  
  /**
   * Retourne la source de l'erreur.
   * 
   * @return La source de l'erreur.
   */
  public String getSource()
  {
    return "";
  }
  
  /**
   * Retourne le timestamp de l'erreur.
   * 
   * @return Le timestamp de l'erreur.
   */
  public long getTimestamp()
  {
    return 0;
  }
}
