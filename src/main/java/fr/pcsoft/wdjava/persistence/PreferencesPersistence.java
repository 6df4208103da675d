/*
 * Stores field values and path entries in the application's SharedPreferences, obtained through
 * AppContext under the project's APK name. Each stored key is a group name joined to a key name
 * with getSeparator. Field values are written together with the field's QUID, stored as a long,
 * and its checksum, and readValue must match both before it returns anything. Group names from
 * buildNodeName and splitPath are sanitized and then lowercased. Window state, window position,
 * field geometry and numeric values are not handled: their readers return null and their writers
 * do nothing.
 */
package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.WDElement;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.StringTokenizer;

public class PreferencesPersistence
extends PersistenceBackend 
{
  /**
   * Les clefs utilisées pour le stockage.
   */
  private static final String[] keys =
  { 
    decryptChars(toCharArrayKey("")), 
    decryptChars(toCharArrayKey("")), 
    decryptChars(toCharArrayKey("")), 
    decryptChars(toCharArrayKey("")) 
  };

  /**
   * Constructeur.
   */
  public PreferencesPersistence(String sFilePath)
  {
    // sFilePath is ignored; the store is chosen from the project in getPreferences, not from a
    // file path.
    super();
  }




  
  @Override
  public WDEntier4[] readFieldGeometry(WDElement elt)
  {
    // Non supporté dans le cas de ce backend
    return null;
  }




  @Override
  public WDEntier4[] readLayoutSettings()
  {
    // Non supporté dans le cas de ce backend
    return null;
  }




  @Override
  public WDEntier4 readNumericValue(ChampComponent champ)
  {
    // non supporté
    return null;
  }




  /**
   * Same naming scheme as the INI backend, except that columns go through buildColumnName and the
   * result is lowercased, so names differing only in case share the same preferences keys. The
   * name is recorded with storage type 0.
   */
  @Override
  public String buildNodeName(WDElement elt)
  {
    StringBuffer oSB = new StringBuffer("");
    
    // id de la fenêtre
    if (elt.isFenetre()) 
    {
      oSB.append(elt.getName());
    }
    else if (elt.isColonne()) 
    {
      oSB.append(buildColumnName(elt));
    }
    else if (elt.isChamp()) 
    {
      oSB.append(elt.getFenetreMere().getName());

      oSB.append(buildFieldSuffix("", (ChampComponent)elt, ""));
      
      // Pour un champ on ajoute l'id du champ (lui-même donc)
      oSB.append("");
      oSB.append(elt.getName());
    }
    
    String nodeName = StringUtils.sanitize(oSB.toString()).toLowerCase();
    
    elt.setNomNoeudPersistance(nodeName,getStorageType());
    
    return nodeName;
  }
  
  
  @Override
  public int getStorageType()
  {
    // 0 identifies this backend; writeValue compares it with the type recorded on the field, so a
    // name recorded by another backend is rebuilt.
    return 0;
  }

  
  
  
  @Override
  public String getSeparator()
  {
    return "";
  }

  

  @Override
  public void writeValue(ChampComponent oField,String sKeyName,String sValue)
  {
    String groupName = oField.getNomNoeudPersistance();
    
    if(groupName.equals("") || oField.getTypeSupportPersistance()!=getStorageType()){
      groupName = buildNodeName((WDElement) oField);
      oField.setNomNoeudPersistance(groupName,getStorageType());
    }
    // A null value is stored as an empty string.
    sValue = sValue==null?"":sValue;
    
    // Sauvegarde
    SharedPreferences.Editor editor;
    SharedPreferences settings = getPreferences();
    // When no preferences are available the write is skipped without any error.
    if(settings!=null){
      editor = settings.edit();
      // The value, the QUID (as a long) and the checksum go through one editor and are saved
      // together by a single commit, which writes synchronously.
      editor.putString(groupName+getSeparator()+sKeyName, sValue);
      
      // les informations de CheckSum et de QUID
      editor.putLong(groupName+getSeparator()+keys[2], oField.getQUID());
      editor.putString(groupName+getSeparator()+keys[1], oField.getChecksum());

      // Validation du write
      editor.commit();
    }
  }
  
  
  private final SharedPreferences getPreferences(){
    // The store name is the project's APK name, so every instance of this backend reads and writes
    // the same store.
    return AppContext.getInstance().getSharedPreferences(AppContext.getInstance().getProject().getNomAPK());
  }
  
  
  @Override
  public String readValue(ChampComponent oField,String sKeyName)
  {
    String groupName = buildNodeName((WDElement) oField);
    SharedPreferences settings = getPreferences();
    if(settings!=null){
      // A missing QUID defaults to 0 and a missing checksum to empty, so an unwritten group passes
      // the test only for a field whose QUID is 0 and checksum is empty; even then the read
      // returns null.
      long nTestQUID = settings.getLong(groupName+getSeparator()+keys[2],0);
      
      String sTestCheckSum = settings.getString(groupName+getSeparator()+keys[1],"");
      if((nTestQUID==oField.getQUID()) && sTestCheckSum.equals(oField.getChecksum()))
      {
        // Lecture
        return settings.getString(groupName+getSeparator()+sKeyName, null);
      }
    }
    return null;
  }
  
  @Override
  public String readDefaultValue(ChampComponent oChamp)
  {
    return readValue(oChamp,keys[0]);
  }

  @Override
  public WDEntier4[] readWindowPosition(WDFenetre oWindow)
  {
    // Non supporté dans le cas de ce backend
    return null;
  }

  @Override
  public String[] splitPath(String path)
  {
    if(path==null){
      path = "";
    }
    // Matches of keys[3] are removed as a regular expression. The last token becomes the key and
    // all earlier tokens, joined, become the group; both are sanitized and lowercased. An empty
    // path gives an empty group and an empty key.
    path = path.replaceAll(keys[3],"");
    
    StringTokenizer oToken = new StringTokenizer(path,"");
    String sFolder = "";
    
    String sFile = "";
    
    StringBuffer oGroup = new StringBuffer("");
    
    while(oToken.hasMoreElements()){
      String sTemp = oToken.nextToken();
      
      // countTokens is read after nextToken, so zero means the token just taken was the last one.
      if(oToken.countTokens()==0){
        // La dernière portion est la clé
        sFile = sTemp;
      } else {
        if(oGroup.length()>0){
          oGroup.append("");
        }
        oGroup.append(sTemp);
      }
    }
    
    sFolder = oGroup.toString();
    sFolder = StringUtils.sanitize(sFolder).toLowerCase();
    sFile = StringUtils.sanitize(sFile.toString()).toLowerCase();
    
    String[] names = new String[2];
    names[0] = sFolder;
    names[1] = sFile;
    return names;
  }

  @Override
  public void writeDefaultValue(ChampComponent oChamp,String sValue)
  {
    writeValue(oChamp, keys[0], sValue);
  }

  @Override
  public void writeWindowState(String sDim,String sPos,boolean bMax,boolean bWait,boolean bNonRedimensionnable,boolean bDimEtPos)
  {
    // Non supporté dans le cas de ce backend
  }

  
  @Override
  public void writeWindowInfo(String nodeName,String sSortie,String sFichier,String sLigne,String sColonne,String sHauteur,String sLargeur,String sCheckSum,boolean bForcePersist)
  {
    // Non supporté dans le cas de ce backend
  }

  
  @Override
  public void writeEntries(String sKeyPath,String sFichier,String sLigne,String sColonne,String sHauteur)
  {
    // Non supporté dans le cas de ce backend
  }
  
  @Override
  public void writeEntryValue(String sPath,String sValue)
  {
    // Unlike writeValue, this encodes no line breaks and writes no QUID or checksum; sValue is
    // stored as given.
    String[] oPathT = splitPath(sPath);
    SharedPreferences settings = getPreferences();
    if(settings!=null){
      SharedPreferences.Editor editor = settings.edit();
      editor.putString(oPathT[0]+getSeparator()+oPathT[1],sValue);
      editor.commit();
    }
  }

  @Override
  public boolean removeEntry(String sPath)
  {
    String[] oPathT = splitPath(sPath);
    SharedPreferences oPrefs = getPreferences();
    
    boolean bIsOK = false;
    if(oPrefs!=null){
      SharedPreferences.Editor editor;
      editor = oPrefs.edit();
      String sKey = oPathT[0]+getSeparator()+oPathT[1];
      // The change is committed only when the key existed, so false means either nothing was
      // removed or no preferences were available.
      if(oPrefs.contains(sKey)){
        editor.remove(sKey);
        bIsOK = true;
      }
      if(bIsOK){
        editor.commit();
      }
    }
    
    return bIsOK;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.persistence.PersistenceBackend#readEntry(java.lang.String)
   */
  @Override
  public String readEntry(String sPath)
  {
    String[] oPathT = splitPath(sPath);
    String sValue = null;
    
    SharedPreferences settings = getPreferences();
    if(settings!=null){
      sValue = settings.getString(oPathT[0]+getSeparator()+oPathT[1],null);
    }
    
    return sValue;
  }

  @Override
  public boolean clearAll(){
    // Suppression de toutes les valeurs
    SharedPreferences settings = getPreferences();
    if(settings!=null){
      SharedPreferences.Editor editor = settings.edit();
      // clear empties the entire store, including every field value and entry; true is returned
      // once commit has been called, whatever commit itself returns.
      editor.clear();
      editor.commit();
      return true;
    }
    return false;
  }

  private static final String decryptChars(char[] tcKey) 
  {
    char [] tcBis = new char[tcKey.length];
    for (int nI = 0, nLength = tcBis.length; nI < nLength; nI++) {
          char c = tcKey[nI];
          // Each character is XORed with a value chosen by its index modulo 5: 91, 116, 87, 41, or
          // 84 for remainder 4. Index 6 gives 6 % 5 = 1 and uses 116.
          switch (nI % 5) {
          case 0:
                tcBis[nI] = (char) (c ^ 91);
                break;
          case 1:
                tcBis[nI] = (char) (c ^ 116);
                break;
          case 2:
                tcBis[nI] = (char) (c ^ 87);
                break;
          case 3:
                tcBis[nI] = (char) (c ^ 41);
                break;
          default:
                tcBis[nI] = (char) (c ^ 84);
                break;
          }
    }
    return new String(tcBis).intern();
  }

  private static char[] toCharArrayKey(String sValue) {
    char [] t = sValue.toCharArray();
    // Only a one-character key is changed here, XORed with 84; decryptChars then XORs index 0 with
    // 91, so the net effect is 84 ^ 91 = 15.
    if( t.length == 1){
      t[0]= (char)(t[0] ^ 84 );
    }
    return t;
  }
}
