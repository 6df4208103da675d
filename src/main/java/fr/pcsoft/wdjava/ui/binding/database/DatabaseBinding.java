/*
 * Declares a path-target binding over a database source that exposes per-column capability checks
 * by name, and lookup and positioning of records. It also gives the table, query, filter, order
 * and description text, the record count, and selection setup from a table, columns, a filter and
 * a distinct flag.
 */
package fr.pcsoft.wdjava.ui.binding.database;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.HFTable;
import fr.pcsoft.wdjava.database.hf.HFSource;

public interface DatabaseBinding extends fr.pcsoft.wdjava.core.binding.PathTarget<HFSource> {
  int locate(HFTable table,String s,int i,int j);
  boolean bindTo(WDObjet wdobjet,boolean flag);
  boolean hasColumn(String s);
  boolean isReadable(String s);
  boolean isWritable(String s);
  boolean isEditable(String s);
  boolean isKey(String s);
  
  int getRecordCount();
  
  String getTableName();
  String getQuery();
  String getFilter();
  String getOrder();
  String getDescription();
  
  HFTable getRecord();
    
  void setRecordFlag(int i, boolean flag);
  void setSelection(String table,String[] columns,String filter,boolean distinct);
  void setPosition(int i);
  
  HFTable getConnection();
}
