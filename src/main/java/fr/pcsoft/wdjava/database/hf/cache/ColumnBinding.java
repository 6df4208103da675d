package fr.pcsoft.wdjava.database.hf.cache;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.HFSource;
import fr.pcsoft.wdjava.database.hf.requete.WDRequeteHF;

/**
 * Classe d'association d'un champ HF.<br>
 */
public class ColumnBinding
 implements ColumnAccessor {
  /**
   * Séparateur entre le nom de la table et le nom du champ.<br>
   */
  private static final String SEPARATOR = decrypt(toXorChars(""));
  /**
   * Libellé de l'association si défini.<br>
   */
  protected String customName;
  /**
   * Nom de la table associée.<br>
   */
  protected String tableName =null;
  /**
   * Nom du champ associé.<br>
   */
  protected String fieldName=null;
  /**
   * Indique si l'association est activée.<br>
   */
  private boolean enabled=true;
  /**
   * Constructeur de la classe d'association.<br>
   * @param binding Chaine indiquant l'association du champ : nom de la table et nom du champ séparés,
   * ou désignation d'une rubrique.<br>
   */
  public ColumnBinding(String binding){
    if (binding != null){
      String[] parts=binding.split(SEPARATOR);
      if (parts.length > 1){
        tableName=StringUtils.normalize(parts[0].toLowerCase());
        fieldName=StringUtils.normalize(parts[1].toLowerCase());
      }
      else {
        ColumnDefinition column=(ColumnDefinition)WDIndirection.get2(binding,6);
        if (column != null){
          tableName=StringUtils.normalize(column.getOwner().getName().toLowerCase());
          fieldName=StringUtils.normalize(column.getColumnName().toLowerCase());
        }
      }
    }
  }
  /**
   * Constructeur de la classe d'association.<br>
   * @param table Nom de la table.<br>
   * @param field Nom du champ.<br>
   */
  public ColumnBinding(String table,String field){
    tableName=table;
    fieldName=field;
  }
  /**
   * Constructeur de la classe d'association.<br>
   */
  public ColumnBinding(){
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#setTableName(java.lang.String)
   */
  @Override
  public void setTableName(String name){
    tableName=StringUtils.normalize(name.toLowerCase());
    setEnabled(getTable() != null);
    customName=null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#setFieldName(java.lang.String)
   */
  @Override
  public void setFieldName(String name){
    fieldName=StringUtils.normalize(name.toLowerCase());
    setEnabled(getLinkedTable() != null && ((PageInfo)getLinkedTable()).getItem(name) != null);
    customName=null;
  }
  /**
   * @see fr.pcsoft.wdjava.core.binding.PathCursor#reset()
   */
  @Override
  public void reset(){
    tableName=null;
    fieldName=null;
    customName=null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#getTable()
   */
  @Override
  public final HFSource getTable(){
    PageInfo file=WDHF_Contexte.getInstance().getFile(tableName);
    if (file != null){
      return file;
    }
    WDRequeteHF query=WDHF_Contexte.getInstance().getQuery(tableName);
    if (query != null){
      return query;
    }
    return null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#matchesTable(java.lang.String)
   */
  @Override
  public boolean matchesTable(String name){
    if (name != null && !name.equals("")){
      PageInfo file=WDHF_Contexte.getInstance().findFile(name,false);
      if (file != null && StringUtils.compare(file.getName(),getTableName(),20) == 0){
        return true;
      }
    }
    return false;
  }
  /**
   * @see fr.pcsoft.wdjava.core.binding.PathCursor#matches(java.lang.String)
   */
  @Override
  public boolean matches(String name){
    return matchesTable(name);
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#browse(boolean, java.lang.String, int, boolean)
   */
  @Override
  public IWDParcours browse(boolean ascending,String label,int valueCount,boolean startAtFirst){
    PageInfo file=(PageInfo)getTable();
    ColumnDefinition column=(ColumnDefinition)resolveField();
    if (file != null && column != null){
      if (file.isRequete()){
        WDRequeteHF query=(WDRequeteHF)file;
        if (!query.isExecuted()){
          query.executeRequete("",0,null,false);
        }
      }
      IWDParcours browsing;
      if (!StringUtils.isNullOrEmpty(label) && valueCount > 0){
        browsing=WDParcoursFichier.pourTout(file,column,new WDChaine(label),valueCount,ascending);
      }
      else {
        browsing=WDParcoursFichier.pourTout(file,column,ascending);
      }
      if (startAtFirst){
        ((WDParcoursFichier)browsing).goToFirst();
      }
      return browsing;
    }
    return null;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#getValue()
   */
  @Override
  public WDObjet getValue(){
    Column field=resolveField();
    if (field == null){
      return placeholder;
    }
    return ((WDObjet)field).getValeur();
  }
  /**
   * @see fr.pcsoft.wdjava.core.binding.PathCursor#setValue(fr.pcsoft.wdjava.core.WDObjet)
   */
  @Override
  public void setValue(WDObjet value){
    if (isComposite()){
      return;
    }
    Column field=resolveField();
    if (field != null){
      ((WDObjet)field).setValeur(value);
    }
  }
  /**
   * @see fr.pcsoft.wdjava.core.binding.PathCursor#isEnabled()
   */
  @Override
  public boolean isEnabled(){
    return enabled;
  }
  /**
   * @see fr.pcsoft.wdjava.core.binding.PathCursor#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean enabled){
    this.enabled=enabled;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#isComposite()
   */
  @Override
  public boolean isComposite(){
    return false;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#getTableName()
   */
  @Override
  public final String getTableName(){
    return this.tableName;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#getFieldName()
   */
  @Override
  public String getFieldName(){
    return fieldName;
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#getField()
   */
  @Override
  public Column getField(){
    return resolveField();
  }
  /**
   * Obtient la table contenant le champ de la valeur.<br>
   * @return Table liée.<br>
   */
  public HFSource getLinkedTable(){
    return getTable();
  }
  /**
   * @see fr.pcsoft.wdjava.core.binding.PathCursor#setResult(fr.pcsoft.wdjava.core.WDObjet)
   */
  @Override
  public void setResult(WDObjet result){
    result.setValeur(getValue());
  }
  /**
   * @see fr.pcsoft.wdjava.database.hf.cache.ColumnAccessor#resolveField()
   */
  @Override
  public Column resolveField(){
    PageInfo file=(PageInfo)getTable();
    if (file != null){
      return file.getItem(fieldName);
    }
    return null;
  }
  /**
   * @see fr.pcsoft.wdjava.core.binding.PathCursor#getText()
   */
  @Override
  public String getText(){
    if (customName != null){
      return customName;
    }
    return buildKey();
  }
  /**
   * Modifie le libellé de l'association.<br>
   * @param name Libellé.<br>
   */
  public void setCustomName(String name){
    customName=name;
  }
  /**
   * Construit la clé de l'association.<br>
   * @return Clé de l'association.<br>
   */
  protected String buildKey(){
    return tableName + "" + fieldName;
  }
  /**
   * Evalue l'association à une valeur.<br>
   * @param value Valeur à tester.<br>
   * @return boolean Vrai si la valeur est nulle, vide ou à zéro, sinon faux.<br>
   */
  protected final boolean isEmptyValue(WDObjet value){
    if (value == null || value.isNull()){
      return true;
    }
    else if (value.isNumerique() && value.getInt()==0){
      return true;
    }
    else if (value.getString().equals("")){
      return true;
    }
    return false;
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
      int key=(position != 0?position != 1?position != 2?position != 3?15:126:50:68:82);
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
      chars[0]^=15;
    }
    return chars;
  }
}
