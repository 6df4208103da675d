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
 * Classe d'association d'un champ HF vers un champ associé.<br>
 */
public class LinkedColumnBinding
 extends ColumnBinding {
  /**
   * Séparateur entre les parties de l'association.<br>
   */
  private static final String SEPARATOR = decrypt(toXorChars(""));
  /**
   * Nom de la table liée.<br>
   */
  protected String linkedTableName=null;
  /**
   * Nom du champ de la table liée permettant de retrouver la valeur.<br>
   */
  protected String linkedKeyName=null;
  /**
   * Nom du champ de la table liée contenant la valeur à associer.<br>
   */
  protected String linkedValueName=null;
  /**
   * Constructeur de la classe d'association.<br>
   * @param binding Chaine indiquant l'association du champ : nom de la table et nom du champ séparés.<br>
   * @param linkedBinding Chaine indiquant l'association liée du champ : nom de la table liée, nom du champ
   * de la table liée permettant de retrouver la valeur et nom du champ de la table liée contenant la valeur, séparés.<br>
   */
  public LinkedColumnBinding(String binding,String linkedBinding){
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
   * @param linkedValue Nom du champ de la table liée contenant la valeur à associer.<br>
   */
  public LinkedColumnBinding(String table,String field,String linkedTable,String linkedKey,String linkedValue){
    tableName=table;
    fieldName=field;
    linkedTableName=linkedTable;
    linkedKeyName=linkedKey;
    linkedValueName=linkedValue;
  }
  /**
   * Constructeur de la classe d'association.<br>
   */
  public LinkedColumnBinding(){
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnBinding#reset()
   */
  @Override
  public void reset(){
    super.reset();
    linkedTableName=null;
    linkedKeyName=null;
    linkedValueName=null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnBinding#getField()
   */
  @Override
  public Column getField(){
    PageInfo linkedFile=(PageInfo)getLinkedTable();
    if (linkedFile != null){
      return linkedFile.getItem(linkedValueName);
    }
    return null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnBinding#setFieldName(java.lang.String)
   */
  @Override
  public void setFieldName(String name){
    linkedValueName=StringUtils.normalize(name.toLowerCase());
    PageInfo linkedFile=(PageInfo)getLinkedTable();
    setEnabled(linkedFile != null && linkedFile.getItem(name) != null);
    customName=null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnBinding#getLinkedTable()
   */
  @Override
  public HFSource getLinkedTable(){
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
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnBinding#getValue()
   */
  @Override
  public WDObjet getValue(){
    PageInfo file=(PageInfo)getTable();
    if (file != null){
      ColumnDefinition column=file.getItem(fieldName);
      if (column != null){
        PageInfo linkedFile=(PageInfo)getLinkedTable();
        if (linkedFile != null){
          ColumnDefinition linkedKey=linkedFile.getItem(linkedKeyName);
          if (linkedKey != null){
            ColumnDefinition linkedValue=linkedFile.getItem(linkedValueName);
            if (linkedValue != null){
              WDObjet result=null;
              int position=linkedFile.savePosition(linkedKey,0);
              WDObjet value=column.getValeur();
              if (!linkedFile.search(linkedKey,value,true,true,0L) || !linkedFile.isFound()){
                if (isEmptyValue(value)){
                  result=new WDChaine();
                }
              }
              else {
                result=linkedValue.getValeur();
              }
              if (position >= 0){
                WDHF_Manager.restorePosition(position,0);
              }
              if (result != null){
                return result;
              }
            }
          }
        }
      }
    }
    return placeholder;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnBinding#getFieldName()
   */
  @Override
  public String getFieldName(){
    return linkedValueName;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnBinding#buildKey()
   */
  @Override
  protected String buildKey(){
    return new StringBuffer().append(tableName).append("").append(fieldName).append("\t").append(linkedTableName).append("").append(linkedKeyName).append("").append(linkedValueName).toString();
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
      int key=(position != 0?position != 1?position != 2?position != 3?121:64:19:84:125);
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
      chars[0]^=121;
    }
    return chars;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#isComposite()
   */
  @Override
  public boolean isComposite(){
    return true;
  }
}
