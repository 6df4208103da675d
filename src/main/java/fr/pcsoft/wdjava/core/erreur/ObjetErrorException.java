/*
 * Exception tied to a WDObjet whose text is not fixed when it is built but produced by
 * buildMessage from an error number. buildMessage picks an entry of RESOURCE_KEYS by number range
 * and exact value. It fills that entry with the object's name or type and asks ResourceLoader for
 * the text. The object is kept for getErrorObjet and may be null, in which case buildMessage
 * returns an empty string.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.ui.Element;

/**
 * Exception portant sur un objet, dont le message dépend du numéro d'erreur.
 */
public class ObjetErrorException extends WDBaseException
{
  /**
   * Twenty entries, reached by fixed index in buildMessage, so their order must stay as is. Index
   * 19 is used only in the null check.
   */
  private static final String[]               RESOURCE_KEYS = { decrypt(toChars("")),
      decrypt(toChars("")), decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")), decrypt(toChars("")),
      decrypt(toChars("")), decrypt(toChars("")),
      decrypt(toChars("")), decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")), decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")) };
  
  private WDObjet                             objet                           = null;
  
  public ObjetErrorException(WDObjet p_objet)
  {
    // The superclass message stays empty. Readable text is produced on demand by buildMessage.
    super("");
    objet = p_objet;
  }
  
  public String buildMessage(int numErreur)
  {
    DebugLog.checkNotNull(objet, RESOURCE_KEYS[19]);
    
    // A null object gives an empty string whatever the number.
    if (objet == null)
    {
      return "";
    }
    // Only numbers 1000 to 1999 get object-specific messages. For example, 2005 skips straight to
    // the generic message at the end.
    if (numErreur>=1000 && numErreur < 2000)
    {
      // An object whose isObjetAPCode is false gets the generic type message for any number in
      // range, with a main-resource text in place of the number's name.
      if (!objet.isObjetAPCode())
      {
        return ResourceLoader.getDefaultMessage(RESOURCE_KEYS[4],objet.getNomType(), ResourceLoader.getMainMessage(RESOURCE_KEYS[8],new String[0]));
      }
      // Every case except 1000 casts the object to Element to read its name, so these numbers
      // expect an Element.
      switch (numErreur)
      {
        case 1000:
          return ResourceLoader.getDefaultMessage(RESOURCE_KEYS[9],objet.getString());
        case 1001:
          return ResourceLoader.getDefaultMessage(RESOURCE_KEYS[6],((Element) objet).getName(),ResourceLoader.getMainMessage(RESOURCE_KEYS[11],new String[0]));
        case 1004:
          // Joins two resource messages with a newline: one built from the element name, one from
          // the type name.
          return ResourceLoader.getDefaultMessage( RESOURCE_KEYS[13], ((Element) objet).getName())+"\n"+
              ResourceLoader.getDefaultMessage( RESOURCE_KEYS[17],objet.getNomType());
        case 1005:
          return ResourceLoader.getDefaultMessage( RESOURCE_KEYS[5], ((Element) objet).getName());
        case 1007:
          return ResourceLoader.getDefaultMessage(RESOURCE_KEYS[6], ((Element) objet).getName(),ResourceLoader.getMainMessage(RESOURCE_KEYS[12],new String[0]));
        case 1008:
          return ResourceLoader.getDefaultMessage( RESOURCE_KEYS[0], ((Element) objet).getName());
        case 1010:
          return ResourceLoader.getDefaultMessage(RESOURCE_KEYS[6], ((Element) objet).getName(),ResourceLoader.getMainMessage(RESOURCE_KEYS[2],new String[0]));
        // The numbers 1011, 1019 and 1020 share one message built from the element name and the
        // type name.
        case 1011:
        case 1019:
        case 1020:
          return ResourceLoader.getDefaultMessage( RESOURCE_KEYS[14], ((Element) objet).getName(), objet.getNomType());
        case 1012:
          return ResourceLoader.getDefaultMessage(RESOURCE_KEYS[6], ((Element) objet).getName(),ResourceLoader.getMainMessage(RESOURCE_KEYS[18],new String[0]));
        case 1014:
          return ResourceLoader.getDefaultMessage( RESOURCE_KEYS[1], ((Element) objet).getName(), objet.getNomType());
        case 1015:
          return ResourceLoader.getDefaultMessage( RESOURCE_KEYS[15], ((Element) objet).getName(), objet.getNomType());
        case 1016:
          return ResourceLoader.getDefaultMessage( RESOURCE_KEYS[10], ((Element) objet).getName(), objet.getNomType());
        case 1017:
          return ResourceLoader.getDefaultMessage(RESOURCE_KEYS[16], ((Element) objet).getName(),ResourceLoader.getMainMessage(RESOURCE_KEYS[3],new String[0]));
        case 1018:
          return ResourceLoader.getDefaultMessage( RESOURCE_KEYS[7], ((Element) objet).getName(), objet.getNomType());
        // Any other number in range, such as 1002 or 1013, uses the element name and the name
        // NameUtils gives for the number.
        default:
          return ResourceLoader.getDefaultMessage(RESOURCE_KEYS[6], ((Element) objet).getName(), NameUtils.getName(numErreur));
      }
    }
    // Numbers outside 1000 to 1999, including zero and negatives, get a message from the type name
    // and the NameUtils name of the number.
    return ResourceLoader.getDefaultMessage(RESOURCE_KEYS[4],objet.getNomType(), NameUtils.getName(numErreur));
  }
  
  public final WDObjet getErrorObjet()
  {
    return objet;
  }

  /**
   * Same five-value XOR by index mod 5 as the other error classes, but with its own values.
   */
  private static String decrypt(char[] chars)
  {
    int size = chars.length;
    for(int i=0;size>i;i++)
      chars[i]=(char)(chars[i]^(i%5!=0?i%5!=1?i%5!=2?i%5!=3?38:76:65:60:21));

    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    final char[] ca=s.toCharArray();

    if(ca.length==1)ca[0]^=38;

    return ca;
  }
	 
	 }
