/*
 * Contract, generic in the type returned by current(), for an item that works with a PathCursor.
 * bindCursor takes the cursor and returns a WDObjet, and validate is the only member declared to
 * throw WDException.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Interface d'un item prenant en charge l'utilisation d'une référence logique.
 * 
 */
public interface PathTarget<T> {

	T current();

	WDObjet bindCursor(PathCursor cursor);

	StorageType getProperty();

	Object getItem(int index);

	void clear();

	boolean isEmpty();

	void open();

	void close();

	int size();

	int count();

	void setDepth(int depth);

	void setName(String name);

	void setKey(String key);

	boolean isValid();

	void validate() throws WDException;

	String getText();

	void reset();

	void rewind();

	boolean hasNext();
}
