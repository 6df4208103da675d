/*
 * Declares a collection binding that is also a path target, adding per-item queries (bound,
 * present, editable), item selection and flag setters, a read-only switch, pending-change and load
 * checks, and a refresh.
 */
package fr.pcsoft.wdjava.ui.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.PathTarget;
import fr.pcsoft.wdjava.ui.base.Binding;

public interface CollectionBinding<T> extends Binding, PathTarget<T> {
  boolean isItemBound(int i,int j);
  boolean isBoundTo(WDObjet wdobjet);
  boolean hasItem(int i);
  boolean isItemEditable(int i);
  boolean hasPendingChanges();
  boolean isLoaded();
  
  void setItemSelection(int i,int j, boolean flag);
  void setItemFlags(int i, boolean flag1, boolean flag2);
  void setReadOnly(boolean flag);
  
  void refresh();
}
