/*
 * Stores field values, window state and window or field geometry as key/value entries in one INI
 * file, whose normalized path is kept in filePath, and passes every read and write to IniFile.
 * Each element gets a group name from buildNodeName, which also records that name on the element
 * with storage type 3 so writeValue can reuse it. readValue returns a value only when the QUID and
 * checksum stored beside it match the field's current ones, and writeValue stores that pair next
 * to every value. Line breaks are turned into markers from KEYS when writing and restored when
 * reading. All key names come from the KEYS table, built once at class load through toCharArrayKey
 * and decryptChars.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ini.IniFile;
import fr.pcsoft.wdjava.ui.WDElement;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.File;

/**
 * Backend de persistance utilisant un fichier de configuration INI.
 */
public class FilePersistence
extends PersistenceBackend 
{
  /**
   * Le groupe dans lequel est stocké l'état de la fenêtre.
   */
  private static final String WINDOW_STATE_GROUP = decryptChars(toCharArrayKey(""));

  /**
   * Le nom par défaut du groupe quand le chemin ne contient pas de séparateur.
   */
  private static final String PERSISTENCE_DEFAULT_FOLDER = decryptChars(toCharArrayKey(""));

  /**
   * Les clefs.
   */
  private static final String KEYS[] =
  {
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey("")),
    decryptChars(toCharArrayKey(""))
  };
  
  /**
   * Le chemin vers le fichier de persistance.
   */
  private String filePath = "";




	/**
	 * Constructeur.
	 */
	protected FilePersistence(String sFilePath) 
	{
	  // The path is normalized once here, and every IniFile call and clearAll use this stored
	  // value.
	  filePath = FileUtils.normalizePath(sFilePath);
  }
	
	
	
	/**
	 * Builds the INI group name. A window uses its own name. A column uses its parent's node name
	 * followed by its own. A field uses its parent window's name, then the buildFieldSuffix text,
	 * then its own name. Any other element leaves the buffer empty. The sanitized result is also
	 * recorded on the element with this backend's storage type, and writeValue checks that type
	 * before reusing the name.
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
      // The parent is named through this same method, so its node name is also recorded on the
      // parent as a side effect.
      oSB.append(buildNodeName((WDElement) elt.getPere()));
      oSB.append("");
      // Pour une colonne on ajoute l'id de la colonne
      oSB.append(elt.getName());
    } 
    else if (elt.isChamp()) 
    {
      // id de la fenêtre
      oSB.append(elt.getFenetreMere().getName());

      oSB.append(buildFieldSuffix("", (ChampBase) elt, ""));
      
      // Pour un champ on ajoute l'id du champ (lui-même donc)
      oSB.append("");
      oSB.append(elt.getName());
    }
    
    String nodeName = StringUtils.sanitize(oSB.toString());
    
    elt.setNomNoeudPersistance(nodeName,getStorageType());
    
    return nodeName;
  }
  
  
	
	/**
	 * Convertit une clé de stockage en tableau de caractères à décrypter.
	 * 
	 * @param sValue
	 *          la valeur de la clé de stockage.
	 * @return les caractères de la clé.
	 */
	private static final char[] toCharArrayKey(String sValue) 
	{
		// Only a one-character key is changed here, XORed with 22; longer keys pass through
		// unchanged and are handled entirely by decryptChars. For one character the net effect is
		// 22 ^ 41 = 63, because decryptChars then XORs index 0 with 41.
		char[] t = sValue.toCharArray();
		if (t.length == 1) {
			t[0] = (char) (t[0] ^ 22);
		}
		return t;
	}
	
	/**
	 * Fonction de décryptage de chaine.
	 * 
	 * @param tcKey
	 *          la chaine à décrypter.
	 * @return La chaine décryptée.
	 */
	private static final String decryptChars(char[] tcKey) 
	{
		char[] tcBis = new char[tcKey.length];
		for (int nI = 0, nLength = tcBis.length; nI < nLength; nI++)
		{
			char c = tcKey[nI];
			// The XOR value depends on the index modulo 5. Index 0 uses 41. Index 7 gives 7 % 5 =
			// 2 and uses 126. Index 9 gives 4 and falls to the default, 22.
			int nMod = (nI % 5);
			switch (nMod) 
			{
      case 0:
        tcBis[nI] = (char) (c ^ 41);
        break;
      case 1:
        tcBis[nI] = (char) (c ^ 85);
        break;
      case 2:
        tcBis[nI] = (char) (c ^ 126);
        break;
      case 3:
        tcBis[nI] = (char) (c ^ 98);
        break;
      default:
        tcBis[nI] = (char) (c ^ 22);
        break;
			}
		}
		
		// intern returns the pooled instance, so equal keys share one String object.
		return new String(tcBis).intern();
	}
	



	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.persistence.PersistenceBackend#getStorageType()
	 */
	@Override
  public int getStorageType() {
		// 3 identifies this backend; buildNodeName records it on elements and writeValue compares
		// it with the type already recorded on a field.
		return 3;
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.persistence.PersistenceBackend#splitPath(java.lang.String)
	 */
	@Override
  public String[] splitPath(String path) 
	{
    // A null path is treated as empty, so the split below never fails on null.
    if (path == null) {
      path = "";
    }
    // Every match of KEYS[18] is stripped first; replaceAll reads it as a regular expression, not
    // as literal text.
    path = path.replaceAll(KEYS[18],"");
    
    String[] ret = new String[2];
    // On recherche la dernière occurrence du séparateur
    int nIdx = path.lastIndexOf("");
    if(nIdx > -1){
      ret[1] = path.substring(nIdx+1,path.length());
      ret[0] = path.substring(0,nIdx); 
    }else{
      // Si aucun séparateur n'est trouvé
      // le nom du groupe est le nom du dossier par défaut
      ret[0] = PERSISTENCE_DEFAULT_FOLDER;
      // et la clé est le path complet
      ret[1] = path;
    }
    return ret;
	}
	

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.persistence.PersistenceBackend#getSeparator()
	 */
	@Override
  public String getSeparator(){
	  return "";
	}
	
	@Override
	public String readValue(ChampComponent oField,String sKeyName){
    // The group name is rebuilt on every read rather than taken from the field. The stored QUID
    // and checksum default to empty strings, so a missing group fails the test below.
    String groupName = buildNodeName((WDElement) oField);
    
    String sTestQuid = IniFile.readValue(groupName,KEYS[15],"",filePath);
    String sTestCheckSum = IniFile.readValue(groupName,KEYS[5],"",filePath);
    
    // The QUID is compared as text because writeValue stores it as getQUID()+""; a mismatch in
    // either value returns null even when the requested key exists.
    if(sTestQuid.equals(oField.getQUID()+"") && sTestCheckSum.equals(oField.getChecksum())){

      String sResult = IniFile.readValue(groupName,sKeyName,null,filePath);
      if(sResult!=null){
        // Retour à la ligne
        String sCR = KEYS[13];
        // \r
        String sLF = KEYS[14];
        
        // Both markers are regular expressions; they are turned back into \n and \r only when a
        // value was found.
        sResult = sResult.replaceAll(sCR,"\n");
        sResult = sResult.replaceAll(sLF,"\r");
      }
      return sResult;
    }
	  
    return null;
	};

	@Override
	public String readDefaultValue(ChampComponent oChamp) 
	{
    // The default value of a field is kept under key KEYS[19] in the field's group, with the same
    // QUID and checksum test as any other key.
    return readValue(oChamp,KEYS[19]);
	}
  
  @Override
  public void writeValue(ChampComponent oField,String sKeyName,String sValue){

    // A recorded group name is reused only when it is non-empty and was recorded by this storage
    // type. Otherwise it is rebuilt and recorded again, so a name recorded by the preferences
    // backend (type 0) is never used here.
    String groupName = oField.getNomNoeudPersistance(); 

    if(groupName.equals("") || oField.getTypeSupportPersistance()!=getStorageType()){
      groupName = buildNodeName((WDElement) oField);
      oField.setNomNoeudPersistance(groupName,getStorageType());
    }    
    
    // Le séparateur de ligne
    String sCR = KEYS[16];

    // Pour les Champs multilignes
    String sLF = KEYS[17];
    
    // Line breaks are replaced so that a multi-line value is written as a single INI entry; sValue
    // must not be null.
    sValue = sValue.replaceAll("\n",sCR);
    sValue = sValue.replaceAll("\r",sLF);
    
    WDChaine oValueT = new WDChaine(sValue);
    WDChaine oKeyNameT = new WDChaine(sKeyName);
    IniFile.writeValue(groupName,oKeyNameT,oValueT,filePath);
    // QUID and checksum are written after the value, which gives readValue the pair it compares.
    IniFile.writeValue(groupName,new WDChaine(KEYS[15]),new WDChaine(oField.getQUID()+""),filePath);
    IniFile.writeValue(groupName,new WDChaine(KEYS[5]),new WDChaine(oField.getChecksum()),filePath);
  }
	
	@Override
	public void writeDefaultValue(ChampComponent oChamp,String sValue) 
	{
	  writeValue(oChamp,KEYS[19],sValue);
	}
  
  
  @Override
  public void writeWindowState(String sDim,String sPos,boolean bMax,boolean bWait,boolean bNonRedimensionnable,boolean bDimEtPos){
    // Les positions et les dimensions ne sont modifiées que si l'option bDimEtPos est à true

    String keyName;

    // Size, position and maximized state are written only when bDimEtPos is true; the wait and
    // non-resizable flags and bDimEtPos itself are written every time, all in the shared
    // WINDOW_STATE_GROUP.
    if(bDimEtPos){
      // Les informations de dimensions et de position
      keyName = KEYS[8];
      IniFile.writeValue(WINDOW_STATE_GROUP,new WDChaine(keyName),new WDChaine(sDim),filePath);
      keyName = KEYS[10];
      IniFile.writeValue(WINDOW_STATE_GROUP,new WDChaine(keyName),new WDChaine(sPos),filePath);
      // Le statut maximisé 
      keyName = KEYS[12];
      IniFile.writeValue(WINDOW_STATE_GROUP,new WDChaine(keyName),new WDChaine(bMax),filePath);
    }

    // Le statut en attente
    keyName = KEYS[11];
    IniFile.writeValue(WINDOW_STATE_GROUP,new WDChaine(keyName),new WDChaine(bWait),filePath);
     
    // Le statut non redimensionnable
    keyName = KEYS[7];
    IniFile.writeValue(WINDOW_STATE_GROUP,new WDChaine(keyName),new WDChaine(bNonRedimensionnable),filePath);

    // Les options
    keyName = KEYS[9];
    IniFile.writeValue(WINDOW_STATE_GROUP,new WDChaine(keyName),new WDChaine(bDimEtPos),filePath);
}
  
  @Override
  public WDEntier4[] readLayoutSettings(){
    // The eight slots mirror writeWindowState: 0-1 size, 2-3 position, 4 maximized, 5 wait, 6
    // non-resizable, 7 options. A slot stays null when its key is absent.
    WDEntier4[] ret = new WDEntier4[8];
    
    String sGroup = WINDOW_STATE_GROUP;
    
    // Les dimensions
    String sDim = IniFile.readValue(sGroup,KEYS[8],null,filePath);
    if(sDim!=null){
      String[] tsValues = sDim.split("");
      // A stored value with fewer than two parts leaves both slots null rather than filling only
      // one.
      if(tsValues.length>=2){
        ret[0] = new WDEntier4(tsValues[0]);
        ret[1] = new WDEntier4(tsValues[1]);
      }
    }
    // Les coordonnées
    String sPos = IniFile.readValue(sGroup,KEYS[10],null,filePath);
    if(sPos!=null){
      String[] tsValues = sPos.split("");
      if(tsValues.length>=2){
        ret[2] = new WDEntier4(tsValues[0]);
        ret[3] = new WDEntier4(tsValues[1]);
      }
    }
    
    // Le statut maximisé 
    String sMaxi = IniFile.readValue(sGroup,KEYS[12],null,filePath);
    if(sMaxi!=null){
      ret[4] = new WDEntier4(sMaxi);
    } 
    
    // Le statut en attente
    String sWait = IniFile.readValue(sGroup,KEYS[11],null,filePath);
    if(sWait!=null){
      ret[5] = new WDEntier4(sWait);
    } 
     
    // Le statut non redimensionnable
    String sNoResize = IniFile.readValue(sGroup,KEYS[7],null,filePath);
    if(sNoResize!=null){
      ret[6] = new WDEntier4(sNoResize);
    } 

    // Les options
    String sOptions = IniFile.readValue(sGroup,KEYS[9],null,filePath);
    if(sOptions!=null){
      ret[7] = new WDEntier4(sOptions);
    } 

    return ret;
  }
  
	
  
	@Override
	public WDEntier4[] readWindowPosition(WDFenetre oWindow)
	{
    // Only the checksum guards this window group. A mismatch, including a missing entry read as
    // empty, returns null. A match returns five slots: size in 0-1, position in 2-3 and status in
    // 4, each null where its key is absent.
    String groupName = buildNodeName((WDElement) oWindow);
	  WDEntier4[] oResult = new WDEntier4[5];

	  // Vérification du checksum
	  String sTestCheckSum = IniFile.readValue(groupName,KEYS[5],"",filePath);
	  if(!sTestCheckSum.equals(oWindow.getChecksum())){
	    return null;
	  }
	   
	  // Dimensions
	  String sTemp = IniFile.readValue(groupName,KEYS[8],null,filePath);
	  if(sTemp!=null){
	    String[] values = sTemp.split("");
      if(values.length>=2){
        oResult[0] = new WDEntier4(values[0]);
        oResult[1] = new WDEntier4(values[1]);
      }
	  }
	  
	  // Position
    sTemp = IniFile.readValue(groupName,KEYS[10],null,filePath);
    if(sTemp!=null){
      String[] values = sTemp.split("");
      if(values.length>=2){
        oResult[2] = new WDEntier4(values[0]);
        oResult[3] = new WDEntier4(values[1]);
      }
    }

    // Statut
    sTemp = IniFile.readValue(groupName,KEYS[12],null,filePath);
    if(sTemp!=null){
      oResult[4] = new WDEntier4(sTemp);
    }
	  
	  return oResult;
	}
	

	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.persistence.PersistenceBackend#writeWindowInfo(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
  @Override
  public void writeWindowInfo(String nodeName,String sSortie,String sFichier,String sLigne,String sColonne,String sHauteur,String sLargeur,String sCheckSum,boolean bForcePersist)
	{
	  
	  // Without forced persistence only sSortie and the checksum are written. With it only the
	  // five geometry values are written, so that branch leaves the stored checksum unchanged.
	  if(!bForcePersist){
	    WDChaine oKey = new WDChaine(KEYS[6]);
      WDChaine oValueT = new WDChaine(sSortie);
	    IniFile.writeValue(nodeName,oKey,oValueT,filePath);

	    oKey = new WDChaine(KEYS[5]);
      oValueT = new WDChaine(sCheckSum);
      IniFile.writeValue(nodeName,oKey,oValueT,filePath);
	  } else {
      // Persistance forcée : sauvegarde des informations de géométrie
	    WDChaine oKey = new WDChaine(KEYS[1]);
	    WDChaine oValueT = new WDChaine(sFichier);
	    IniFile.writeValue(nodeName,oKey,oValueT,filePath);

      oKey = new WDChaine(KEYS[2]);
      oValueT = new WDChaine(sLigne);
      IniFile.writeValue(nodeName,oKey,oValueT,filePath);

      oKey = new WDChaine(KEYS[3]);
      oValueT = new WDChaine(sColonne);
      IniFile.writeValue(nodeName,oKey,oValueT,filePath);

      oKey = new WDChaine(KEYS[4]);
      oValueT = new WDChaine(sHauteur);
      IniFile.writeValue(nodeName,oKey,oValueT,filePath);
      
      // sLargeur goes under KEYS[0], which readFieldGeometry reads into slot 4.
      oKey = new WDChaine(KEYS[0]);
      oValueT = new WDChaine(sLargeur);
      IniFile.writeValue(nodeName,oKey,oValueT,filePath);
	  }
	}

  @Override
  public void writeEntries(String sKeyPath,String sDim,String sPos,String sStatus,String sCheckSum)
  {
    // Size, position, status and checksum use the same keys that readWindowPosition reads, so a
    // group written here passes that method's test when sCheckSum equals the window's checksum.
    IniFile.writeValue(sKeyPath,new WDChaine(KEYS[8]),new WDChaine(sDim),filePath);
    IniFile.writeValue(sKeyPath,new WDChaine(KEYS[8]),new WDChaine(sDim),filePath);
    IniFile.writeValue(sKeyPath,new WDChaine(KEYS[10]),new WDChaine(sPos),filePath);
    IniFile.writeValue(sKeyPath,new WDChaine(KEYS[12]),new WDChaine(sStatus),filePath);
    IniFile.writeValue(sKeyPath,new WDChaine(KEYS[5]),new WDChaine(sCheckSum),filePath);
  }
	
	@Override
	public WDEntier4 readNumericValue(ChampComponent champ) {
    // Only the checksum is checked, not the QUID. The value read is the one writeWindowInfo stores
    // under KEYS[6] when persistence is not forced.
    String groupName = buildNodeName((WDElement) champ);
    
    // Vérification du checksum
    String sTestCheckSum = IniFile.readValue(groupName,KEYS[5],"",filePath);
    if(!sTestCheckSum.equals(champ.getChecksum())){
      return null;
    }
    String sResult = IniFile.readValue(groupName,KEYS[6],null,filePath);
    WDChaine oResult = new WDChaine(sResult);
	  return new WDEntier4(oResult.getString());
	}

	@Override
	public boolean removeEntry(String sPath){
	  
    // The first call writes WDObjet.NULL as both key and value to a group named by joining the two
    // path parts. Only if that returns false is NULL written as the value of the key inside its
    // group, and that second result is returned.
    String[] oPathT = splitPath(sPath);
    
    // Première tentative avec le chemin complet comme nom de groupe
    boolean bResult = IniFile.writeValue(oPathT[0]+""+oPathT[1],WDObjet.NULL,WDObjet.NULL,filePath);
    if(!bResult){
      // sinon avec la clé dans son groupe
      bResult = IniFile.writeValue(oPathT[0],new WDChaine(oPathT[1]),WDObjet.NULL,filePath);
    }
    
    return bResult;
	}	
	

	
	@Override
	public boolean clearAll() 
	{
		// Deletes the whole INI file, including window state and entries; returns false when the
		// file does not exist or File.delete fails.
		File oFile = new File(filePath);
		if(oFile.exists()) {
			return oFile.delete();
		}
		return false;
	}

  @Override
  public WDEntier4[] readFieldGeometry(WDElement elt)
  {
    // No QUID or checksum check is made. Slots 0-4 hold the values writeWindowInfo writes in
    // forced mode (sFichier, sLigne, sColonne, sHauteur, sLargeur), and each stays null when
    // absent.
    String groupName = buildNodeName(elt);
    WDEntier4[] oResult = new WDEntier4[5];
    
    String sKeyName = KEYS[1];
    String sT = IniFile.readValue(groupName,sKeyName,null,filePath);
    if(sT!=null){
      oResult[0] = new WDEntier4(sT);
    }
    sKeyName = KEYS[2];
    sT = IniFile.readValue(groupName,sKeyName,null,filePath);
    if(sT!=null){
      oResult[1] = new WDEntier4(sT);
    }
    sKeyName = KEYS[3];
    sT = IniFile.readValue(groupName,sKeyName,null,filePath);
    if(sT!=null){
      oResult[2] = new WDEntier4(sT);
    }
    sKeyName = KEYS[4];
    sT = IniFile.readValue(groupName,sKeyName,null,filePath);
    if(sT!=null){
      oResult[3] = new WDEntier4(sT);
    }

    sKeyName = KEYS[0];
    sT = IniFile.readValue(groupName,sKeyName,null,filePath);
    if(sT!=null){
      oResult[4] = new WDEntier4(sT);
    }
    
    return oResult;
  }

  @Override
  public void writeEntryValue(String sPath,String sValue)
  {
    // The path is split the same way as in readEntry and line breaks are encoded as in writeValue,
    // but no QUID or checksum is written.
    String[] treeT = splitPath(sPath);
    
    // Le séparateur de ligne
    String sCR = KEYS[16];

    // Pour les Champs multilignes
    String sLF = KEYS[17];

    sValue = sValue.replaceAll("\n",sCR);
    sValue = sValue.replaceAll("\r",sLF);

    IniFile.writeValue(treeT[0],new WDChaine(treeT[1]),new WDChaine(sValue),filePath);
  }

  @Override
  public String readEntry(String sPath)
  {
    String[] treeT = splitPath(sPath);
    
    // A null default means a missing key returns null rather than an empty string.
    String sResult = IniFile.readValue(treeT[0],treeT[1],null,filePath);
    if(sResult!=null){
      // Retour à la ligne
      String sCR = KEYS[13];
      // \r
      String sLF = KEYS[14];
      
      sResult = sResult.replaceAll(sCR,"\n");
      sResult = sResult.replaceAll(sLF,"\r");
    }
    return sResult;
  }

}
