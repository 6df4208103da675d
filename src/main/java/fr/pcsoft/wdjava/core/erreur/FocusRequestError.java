package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;
import fr.pcsoft.wdjava.ui.Element;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur fonctionnelle demandant de redonner le focus à l'élément ciblé.
 */
public class FocusRequestError extends Error
{
  private static final String[] MESSAGES = { decrypt(toChars("")), decrypt(toChars("")) };
  
  private Element element = null;
  
  /**
   * Constructeur d'erreur de focus stockant en interne l'élément ciblé.
   * 
   * @param p_element
   *          l'élément ciblé par le focus.
   */
  public FocusRequestError(Element p_element)
  {
    element = p_element;
  }
  
  public void requestFocus()
  {
    if( element!=null )
    {
      if( element.getObjOrParentOfType(Fenetre.class)!=null )
      {
        // Sur Android et selon le contexte d'appel, le focus est donné de manière différée
        if( VersionUtils.getPlatform()==Platform.ANDROID &&
            ( WDAppelContexte.getContexte().hasMode(
                16,element)||
             WDAppelContexte.getContexte().hasMode(
                16,element) ) )
        {
          final Element le_element = element;
          ThreadUtils.runLater(
              new Runnable()
              {
                public void run()
                {
                  le_element.prendreFocus();
                }
              });
        }
        else
        {
          element.prendreFocus();
        }
      }
    }
  }
  
  public void clearElement()
  {
    element = null;
  }
  
  public String getMessage()
  {
    return MESSAGES[1];
  }
  
  public void printStackTrace(PrintStream s)
  {
    s.println(MESSAGES[0]);
  }
  
  public void printStackTrace()
  {
  // Erreur fonctionnelle sans trace
  }
  
  public void printStackTrace(PrintWriter s)
  {
  // Erreur fonctionnelle sans trace
  }

  private static String decrypt(char[] chars)
  {
    int size = chars.length;
    for(int i=0;size>i;i++)
      chars[i]=(char)(chars[i]^(i%5!=0?i%5!=1?i%5!=2?i%5!=3?83:100:86:38:126));

    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    final char[] ca=s.toCharArray();

    if(ca.length==1)ca[0]^=83;

    return ca;
  }
}
