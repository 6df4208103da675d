/*
 * Contract for a connection that QueryManager numbers with setId, tracks as current, creates and
 * registers queries on, and closes.
 */
package fr.pcsoft.wdjava.database.hf.session;

public interface Connection2 {
	boolean registerQuery(Query query);

	Query createQuery(String key, String code);

	String getSqlText(String code, boolean flag);

	String getName();

	void setId(int id);

	String getDescription(boolean flag, boolean secondFlag);

	int getId();

	boolean isOpen();

	void commit();

	void reportError(int code, String message);

	void close();

	void flush();
}
