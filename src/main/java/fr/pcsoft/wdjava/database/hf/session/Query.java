/*
 * Contract for a named query that QueryManager stores by lower-cased name, numbers through
 * setIndex, releases when replaced or closed, and matches to its owning Connection2 through
 * getConnection.
 */
package fr.pcsoft.wdjava.database.hf.session;

import fr.pcsoft.wdjava.core.WDObjet;

public interface Query {
	boolean isEof();

	Connection2 getConnection();

	void setIndex(int index);

	String getName();

	void reset();

	void setParameter(int pos, String value);

	void setParameters(WDObjet... values);

	boolean execute();

	void release();

	boolean isOpen();

	boolean isModified();

	void next();

	String getKey();

	boolean isValid();

	int getRowCount();

	String getRequestText(boolean flag);

	boolean hasValue(int pos);

	WDObjet getValue(int pos);
}
