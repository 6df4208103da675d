package fr.pcsoft.wdjava.database.hf.cache;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.HFSource;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.requete.WDRequeteHF;

/**
 * Classe d'association d'un champ HF vers un champ associé multiple.<br>
 */
public class JoinedColumnBinding
 extends LinkedColumnBinding {
  /**
   * Séparateur entre les parties de l'association.<br>
   */
  private static final String SEPARATOR = decrypt(toXorChars(""));
  /**
   * Nom de la seconde table liée.<br>
   */
  protected String joinedTableName=null;
  /**
   * Nom du champ de la seconde table liée permettant de retrouver la valeur.<br>
   */
  protected String joinedKeyName=null;
  /**
   * Nom du champ de la seconde table liée contenant la valeur à associer.<br>
   */
  protected String joinedValueName=null;
  /**
   * Constructeur de la classe d'association.<br>
   * @param binding Chaine indiquant l'association du champ : nom de la table et nom du champ séparés.<br>
   * @param linkedBinding Chaine indiquant l'association liée du champ : nom de la table liée, nom du champ
   * de la table liée permettant de retrouver la valeur et nom du champ de la table liée contenant la valeur, séparés.<br>
   * @param joinedBinding Chaine indiquant la seconde association liée du champ : nom de la seconde table liée,
   * nom du champ permettant de retrouver la valeur et nom du champ contenant la valeur, séparés.<br>
   */
  public JoinedColumnBinding(String binding,String linkedBinding,String joinedBinding){
    
      if (binding != null){
        String[] parts=binding.split(SEPARATOR);
        if (parts.length > 1){
          tableName=StringUtils.normalize(parts[0].toLowerCase());
          fieldName=StringUtils.normalize(parts[1].toLowerCase());
          if (linkedBinding != null){
            parts=linkedBinding.split(SEPARATOR);
            if (parts.length>2){
              linkedTableName=StringUtils.normalize(parts[0].toLowerCase());
              linkedKeyName=StringUtils.normalize(parts[1].toLowerCase());
              linkedValueName=StringUtils.normalize(parts[2].toLowerCase());
              if (joinedBinding != null){
                parts=joinedBinding.split(SEPARATOR);
                if (parts.length>2){
                  joinedTableName=StringUtils.normalize(parts[0].toLowerCase());
                  joinedKeyName=StringUtils.normalize(parts[1].toLowerCase());
                  joinedValueName=StringUtils.normalize(parts[2].toLowerCase());
                }
              }
            }
          }
        }
      }
    }
  /**
   * Constructeur de la classe d'association.<br>
   * @param table Nom de la table.<br>
   * @param field Champ avec lequel mettre en relation la valeur.<br>
   * @param linkedTable Nom de la table liée.<br>
   * @param linkedKey Nom du champ de la table liée permettant de retrouver la valeur.<br>
   * @param linkedValue Nom du champ de la table liée contenant la valeur à rechercher dans la seconde table liée.<br>
   * @param joinedTable Nom de la seconde table liée.<br>
   * @param joinedKey Nom du champ de la seconde table liée permettant de retrouver la valeur.<br>
   * @param joinedValue Nom du champ contenant la valeur dans la seconde table liée.<br>
   */
  public JoinedColumnBinding(String table,String field,String linkedTable,String linkedKey,String linkedValue,String joinedTable,String joinedKey,String joinedValue){
    tableName=table;
    fieldName=field;
    linkedTableName=linkedTable;
    linkedKeyName=linkedKey;
    linkedValueName=linkedValue;
    joinedTableName=joinedTable;
    joinedKeyName=joinedKey;
    joinedValueName=joinedValue;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.LinkedColumnBinding#getValue()
   */
  @Override
  public WDObjet getValue(){
    PageInfo file=(PageInfo)getTable();
    if (file != null){
      ColumnDefinition column=file.getItem(fieldName);
      if (column != null){
        PageInfo baseFile=getBaseTable();
        if (baseFile != null){
          ColumnDefinition baseKey=baseFile.getItem(linkedKeyName);
          if (baseKey != null){
            ColumnDefinition baseValue=baseFile.getItem(linkedValueName);
            if (baseValue != null){
              PageInfo joinedFile=(PageInfo)getLinkedTable();
              if (joinedFile != null){
                ColumnDefinition joinedKey=joinedFile.getItem(joinedKeyName);
                if (joinedKey != null){
                  ColumnDefinition joinedValue=joinedFile.getItem(joinedValueName);
                  if (joinedValue != null){
                    WDObjet result=null;
                    int basePosition=baseFile.savePosition(baseKey,0);
                    WDObjet value=column.getValeur();
                    if (!baseFile.search(baseKey,value,true,true,0L) || !baseFile.isFound()){
                      if (isEmptyValue(value)){
                        result=new WDChaine();
                      }
                    }
                    else {
                      int joinedPosition=joinedFile.savePosition(joinedKey,0);
                      if (joinedFile.search(joinedKey,baseValue.getValeur(),true,true,0L) && joinedFile.isFound()){
                        result=joinedValue.getValeur();
                      }
                      if (joinedPosition >= 0){
                        WDHF_Manager.restorePosition(joinedPosition,0);
                      }
                    }
                    if (basePosition >= 0){
                      WDHF_Manager.restorePosition(basePosition,0);
                    }
                    if (result != null){
                      return result;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return placeholder;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.LinkedColumnBinding#reset()
   */
  @Override
  public void reset(){
    super.reset();
    joinedTableName=null;
    joinedKeyName=null;
    joinedValueName=null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.LinkedColumnBinding#buildKey()
   */
  @Override
  protected String buildKey(){
    return new StringBuffer().append(tableName).append("").append(fieldName).append("\t")
    .append(linkedTableName).append("").append(linkedKeyName).append("").append(linkedValueName)
    .append("\t")
    .append(joinedTableName).append("").append(joinedKeyName).append("").append(joinedValueName)
    .toString();
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.LinkedColumnBinding#setFieldName(java.lang.String)
   */
  @Override
  public void setFieldName(String name){
    joinedValueName=StringUtils.normalize(name.toLowerCase());
    setEnabled(getLinkedTable() != null && ((PageInfo)getLinkedTable()).getItem(name) != null);
    customName=null;
  }
  /**
   * Obtient la première table liée.<br>
   * @return Première table liée.<br>
   */
  private PageInfo getBaseTable(){
    PageInfo file=WDHF_Contexte.getInstance().getFile(linkedTableName);
    if (file != null){
      return file;
    }
    WDRequeteHF query=WDHF_Contexte.getInstance().getQuery(linkedTableName);
    if (query != null){
      return query;
    }
    return null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.LinkedColumnBinding#getLinkedTable()
   */
  @Override
  public HFSource getLinkedTable(){
    PageInfo file=WDHF_Contexte.getInstance().getFile(joinedTableName);
    if (file != null){
      return file;
    }
    WDRequeteHF query=WDHF_Contexte.getInstance().getQuery(joinedTableName);
    if (query != null){
      return query;
    }
    return null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.LinkedColumnBinding#getFieldName()
   */
  @Override
  public String getFieldName(){
    return joinedValueName;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.LinkedColumnBinding#getField()
   */
  @Override
  public Column getField(){
    PageInfo joinedFile=(PageInfo)getLinkedTable();
    if (joinedFile != null){
      return joinedFile.getItem(joinedValueName);
    }
    return null;
  }
  /**
   * Décode une chaine de caractères.<br>
   * @param chars Code XOr.<br>
   * @return Texte en clair.<br>
   */
  private static String decrypt(char[] chars){
    int length=chars.length;
    for(int index=0;length>index;++index){
      char current=chars[index];
      int position=index%5;
      int key=(position != 0?position != 1?position != 2?position != 3?34:7:86:55:113);
      current=(char)(current^key);
      chars[index]=current;
    }
    return new String(chars).intern();
  }
  /**
   * Convertit une chaine en tableau de caractères à décoder.<br>
   * @param text Chaine de caractères.<br>
   * @return Tableau de caractères contenant un code XOr.<br>
   */
  private static char[] toXorChars(String text){
    char[] chars=text.toCharArray();
    if ( chars.length == 1){
      chars[0]^=34;
    }
    return chars;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnBinding#isComposite()
   */
  @Override
  public boolean isComposite(){
    return true;
  }
}
