/*
 * Links a list field to a named in-memory collection. setName resolves the source name into a
 * collection, close stores the element count, and reset appends one bound item per counted
 * element, so validate and setDepth call them in that order. bindCursor walks a path cursor to the
 * bound collection and returns the child for the element at currentIndex. getItem reads items from
 * the field and raises an error for indices outside its item count. Most item-level methods of the
 * interface do nothing or return fixed values.
 */
package fr.pcsoft.wdjava.ui.binding.collection;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.binding.PathCursor;
import fr.pcsoft.wdjava.core.binding.PathCursorImpl;
import fr.pcsoft.wdjava.core.binding.PathNode;
import fr.pcsoft.wdjava.core.binding.StorageType;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.PCodeComponent;
import fr.pcsoft.wdjava.ui.binding.CollectionBinding;
import fr.pcsoft.wdjava.ui.champs.BindableListField;

public class CollectionBindingImpl implements CollectionBinding<IWDCollection> {
  /**
   * Message keys: entries 0 to 3 build the getItem errors, 4 is compared in setKey and 5 builds
   * the setName error.
   */
  private static final String[] STRINGS = {decodeChars(prepareKey("")),
      decodeChars(prepareKey("")),
      decodeChars(prepareKey("")),
      decodeChars(prepareKey("")), decodeChars(prepareKey("")),
      decodeChars(prepareKey(""))};
  private String sourceName = null;
  private IWDCollection collection = null;
  /**
   * Element position used by bindCursor; reset leaves it equal to the number of items it added.
   */
  private int currentIndex = 0;
  /**
   * Count stored by close; reset adds this many items, so close must run before reset to see the
   * current size.
   */
  private long elementCount = 0;
  private boolean modified = false;
  private BindableListField field;
  
  @Override
  public void validate() throws WDException {
    try {
      // Re-resolving drops the previous collection first, so a replaced source is picked up.
      setName(this.sourceName);
      if (this.collection != null) {
        // Links are initialised before counting and appending, and reset relies on the count close
        // has just stored.
        this.field.initLiaisonsBinding();
        close();
        reset();
      }
    } catch (WDException e) {
      throw e;
    }
  }
  
  @Override
  public void setItemFlags(int i, boolean flag1,boolean flag2) {
  }
  
  @Override
  public void setReadOnly(boolean flag) {
    
  }

  @Override
  public boolean isItemBound(int i,int j) {
    return false;
  }
  
  @Override
  public boolean isBoundTo(WDObjet wdobjet) {
    return false;
  }
  
  @Override
  public boolean hasItem(int i) {
    return false;
  }

  @Override
  public boolean isItemEditable(int i) {
    return false;
  }
  
  @Override
  public boolean hasPendingChanges() {
    return false;
  }

  
  @Override
  public boolean isLoaded() {
    return false;
  }

  
  
  @Override
  public WDObjet bindCursor(PathCursor cursor) {
    if (cursor instanceof PathCursorImpl) {
      PathCursorImpl cursorImpl = (PathCursorImpl)cursor;
      // Number of path steps taken, passed to getNext and getChild as the depth.
      int i = 0;
      PathNode node = cursorImpl.getNode(0);
      if (node != null) {
        WDObjet objet = node.getValue();
        // Recherche dans le chemin l'objet correspondant à la collection liée
        while ((objet != null) && (objet.checkType(IWDCollection.class) != this.collection)) {
          objet = node.getNext(objet, i);
          i++;
        }
        // Checked again because the loop also stops when objet becomes null.
        if ((objet != null) && (objet.checkType(IWDCollection.class) == this.collection)) {
          objet = this.collection.getElementByIndice(this.currentIndex);
          if (objet != null) {
            return node.getChild(objet, i);
          }
        }
      }
    }
    // Returned when the cursor is not a PathCursorImpl, has no first node, never reaches the bound
    // collection, or the element is missing.
    return PathCursor.placeholder;
  }
  
  public CollectionBindingImpl(BindableListField field, String sourceName) {
    this.field = field;
    this.sourceName = sourceName;
  }
  
  
  @Override
  public Object getItem(int index) {
    // With three items, index 2 returns an item, while 3 or -1 falls through to the error path.
    int count = this.field.getModelItemCount();
    if ((index >= 0) && (index < count)) {
      try {
        return this.field.getItemAt(index);
      } catch (WDException e) {
        throw e;
      }
    }
    try {
      // An empty field first raises a combined message showing the index in display form.
      if (this.field.getModelItemCount() == 0) {
        WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(STRINGS[3], new String[0])+'\n'+ResourceLoader.getDefaultMessage(STRINGS[1], this.field.getName(), ""+NameUtils.toDisplayIndex(index)));
      }
    } catch (WDException e) {
      throw e;
    }
    // Message carries the display index, the field name and the item count.
    WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(STRINGS[0], this.field.getName())+'\n'+ResourceLoader.getDefaultMessage(STRINGS[2], ""+NameUtils.toDisplayIndex(index), this.field.getName(), "", count+""));
    // Reached only if raiseError returns instead of throwing.
    return null;
  }
  

  @Override
  public void setName(String name) {
    try {
      // The old collection is rewound and released before lookup, so a blank or unresolved name
      // leaves no collection bound.
      if (this.collection != null) {
        rewind();
        this.collection = null;
      }
    } catch (WDException e) {
      throw e;
    }
    if (!StringUtils.isEmpty(name)) {
      name = name.trim();
      if (name.startsWith("")) {
        name = name.substring(1);
      }
      // A null result leaves collection null and raises nothing.
      WDObjet objet = WDIndirection.get2(name, 5);
      if (objet != null) {
        try {
          // An object that is not a collection raises an error naming the source and the field.
          this.collection = objet.checkType(IWDCollection.class);
          if (this.collection == null) {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(STRINGS[5], name, this.field.getName()));
          }
        } catch (WDException e) {
          throw e;
        }
      }
    }
  }
  
  @Override
  public IWDCollection current() {
    return this.collection;
  }
  
  @Override
  public StorageType getProperty() {
    return StorageType.MEMORY;
  }
  
  public final void setModified(boolean modified) {
    this.modified = modified;
  }
  
  @Override
  public void setKey(String key) {
    try {
      // Case-insensitive match; the field must be a PCodeComponent, or the cast throws
      // ClassCastException.
      if (key.equalsIgnoreCase(STRINGS[4])) {
        ((PCodeComponent)this.field).appelPCode(14);
      }
    } catch (WDException e) {
      throw e;
    }
    // Every key, matching or not, rebuilds the items through setDepth.
    setDepth(0);
  }
  
  
  /**
   * Libère les références de cette liaison.
   */
  @Override
  public void open() {
    // After this the field is gone, so methods that use it, such as setDepth, reset or getItem,
    // can no longer be called.
    this.collection = null;
    this.field = null;
    this.sourceName = null;
  }
  
  
  /**
   * Réinitialise l'indice et ajoute au champ un élément lié pour chaque élément de la collection.
   */
  @Override
  public void reset() {
    if (this.collection != null) {
      // Items are appended after existing ones: with two items and an elementCount of 3, items go
      // to indices 2, 3 and 4, and currentIndex ends at 3.
      int i = this.field.getModelItemCount();
      this.currentIndex = 0;
      for (long l = 0; l < this.elementCount; l++) {
        this.field.addBindingItem(i);
        this.currentIndex += 1;
        i++;
      }
    }
  }
  
  @Override
  public String getText() {
    return this.sourceName;
  }
  
  @Override
  public int size() {
    return count();
  }
  
  @Override
  public boolean hasNext() {
    try {
      // Depends only on a collection being bound, not on currentIndex.
      return this.collection != null;
    } catch (WDException e) {
      throw e;
    }
  }
  
  @Override
  public void setDepth(int depth) {
    // Clearing first keeps reset from appending duplicates; the depth argument is not used.
    this.field.removeAllBindingItem();
    close();
    reset();
  }
  
  
  @Override
  public int count() {
    try {
      // The total is narrowed to int, and 0 is returned when nothing is bound.
      return this.collection != null ? (int)this.collection.getNbElementTotal() : 0;
    } catch (WDException e) {
      throw e;
    }
  }
  
  @Override
  public void rewind() {
    this.currentIndex = 0;
  }
  
  @Override
  public void close() {
    try {
      if (this.collection != null) {
        // When nothing is bound the previous count is kept, but reset then adds nothing anyway.
        this.elementCount = this.collection.getNbElementTotal();
      }
    } catch (WDException e) {
      throw e;
    }
  }
  
  @Override
  public boolean isValid() {
    // Returns the flag set through setModified.
    return this.modified;
  }

  @Override
  public void setItemSelection(int i,int j, boolean flag){
    
  }
  @Override
  public void setItemIndex(int i, int j){
    
  }
  @Override
  public void setItemVisible(int i, boolean flag){
    
  }  
  @Override
  public void clear() {
    
  }
  @Override
  public boolean isEmpty() {
    // Constant, whatever the bound collection holds.
    return true;
  }
  @Override
  public void refresh() {
    
  }
  
  /**
   * Décode un tableau de caractères chiffré par XOR et renvoie la chaîne internée.
   */
  private static String decodeChars(char[] chars) {
    // The array is changed in place, each character masked by one of five constants chosen by its
    // position mod 5.
    int i = chars.length;
    for (int j = 0; i > j; j++) {
      char c1 = chars[j];
      int k = j % 5;
      chars[j] = (char)(c1 ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 82 : 94 : 43 : 98 : 51));
    }
    return new String(chars).intern();
  }
  
  /**
   * Convertit la chaîne en tableau de caractères ; avec moins de deux caractères,
   * le premier est combiné par XOR avec 0x52.
   */
  private static char[] prepareKey(String value) {
    char[] chars = value.toCharArray();
    // Only a single-character input is masked here; longer or empty input is returned unchanged.
    if (chars.length == 1) {
      chars[0] ^= 0x52;
    }
    return chars;
  }
}
