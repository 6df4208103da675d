/*
 * Static registry of connections and named queries shared by the whole application. Each added
 * connection gets the next id and becomes current. Queries are kept in one map keyed by
 * lower-cased name, so reopening a name releases and replaces the earlier query, whatever its
 * connection. openQueryWithParams loads a project query's SQL, writes the parameter values into
 * the text, then hands off to openQuery. Closing the current connection first closes its queries,
 * then makes the last remaining connection current.
 */
package fr.pcsoft.wdjava.database.hf.session;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.HFRequeteUtils;
import fr.pcsoft.wdjava.database.hf.requete.parsing.RequeteWDR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class QueryManager {
	
	/**
	 * Message texts picked by index: 0, 1 and 6 build error messages, while 2 to 5 are placed
	 * around parameter names and values during substitution.
	 */
	private static final String[] messages;
	/**
	 * Null until the first addConnection; insertion order decides which connection becomes current
	 * after the current one is closed.
	 */
	private static LinkedList<Connection2> connections;
	/**
	 * Created lazily by openQuery; keys are lower-cased, so lookups ignore case.
	 */
	private static HashMap<String, Query> queriesByName;
	private static Connection2 currentConnection;
	/**
	 * Both counters are pre-incremented, so the first id handed out is 1, and ids are not reused
	 * after closing.
	 */
	private static int lastConnectionId;
	private static int lastQueryId;

	static {
		messages = new String[] {
			/* 0 */ decodeChars(toDecodedChars("")),
			/* 1 */ decodeChars(toDecodedChars("")),
			/* 2 */ decodeChars(toDecodedChars("")),
			/* 3 */ decodeChars(toDecodedChars("")),
			/* 4 */ decodeChars(toDecodedChars("")),
			/* 5 */ decodeChars(toDecodedChars("")),
			/* 6 */ decodeChars(toDecodedChars("")),
		};
		
		connections = null;
		queriesByName = null;
		currentConnection = null;
		lastConnectionId = 0;
		lastQueryId = 0;
		
		// Runs once, when the class loads, so closeAllConnections is tied to the application event
		// without any caller setting it up.
		AppContext.getInstance().addApplicationListener(new CloseListener());
	}

	public static final boolean openQuery(Connection2 connection, String name, String sql) {
		// False suppresses the not-found error, so a missing name just yields null here.
		Query query = getQuery(name, false);
		if (query != null) {
			query.release();
		}
		
		query = connection.createQuery(name, sql);
		if (queriesByName == null) {
			queriesByName = new HashMap<>();
		}
		
		queriesByName.put(name.toLowerCase(), query);
		
		int queryId = ++lastQueryId;
		query.setIndex(queryId);
		
		// The result reported to the caller is whatever registerQuery returns.
		return connection.registerQuery(query);
	}

	public static final void closeCurrentConnection() {
		// With no current connection the method does nothing and raises no error.
		Connection2 connection = getCurrentConnection(false);
		if (connection != null) {
			
			if (queriesByName != null) {
				// Iterate over a copy: closeQuery removes entries from the map
				for(Query closeQuery : new ArrayList<>(queriesByName.values())) {
					if (closeQuery.getConnection() == connection) {
						closeQuery(closeQuery.getKey());
					}
				}
			}
			
			// Queries are closed before the connection itself, so no map entry keeps pointing to a
			// closed connection.
			connection.close();
			
			connections.remove(connection);
			
			// For example, with connections 1, 2 and 3 and 3 current, closing 3 makes 2 current;
			// closing the only one leaves null.
			currentConnection = connections.isEmpty() ? null : connections.getLast();
		}
	}

	public static final boolean openQueryWithParams(Connection2 connection, String requestName, WDObjet... params) {
		RequeteWDR request = WDAppelContexte.getContexte().getProjet().getRequeteWDR(requestName);
		if (request == null) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(messages[1], requestName));
		}
		
		// The project's original SQL is the base text that substitution rewrites.
		String sql = request.getCodeSQLOriginal();
		
		String[] paramsName = HFRequeteUtils.getParameterNames(sql);
		
		int paramsLength = paramsName == null ? 0 : paramsName.length;
		if (paramsLength > 0) {
			if (params == null || params.length < paramsLength) {
				// Too few values makes the connection report error 0 with messages[6].
				connection.reportError(0, ResourceLoader.getDefaultMessage(messages[6]));
			} else {
				paramsLength = Math.min(params.length, paramsName.length);
			}
		}
		
		// Substitute each parameter placeholder in the SQL code with its value
		for (int i = 0; i < paramsLength; i++) {
			// A null name or value is skipped, leaving its placeholder in the SQL.
			if (paramsName[i] != null && params != null && params[i] != null) {
				String paramName = paramsName[i];
				
				String paramNameWithIndex = paramName + "" + i + "";
				
				// Value written as an SQL literal: apostrophes doubled
				String paramValue = params[i].getString().replace("'", "''");
				
				// Three placeholder forms are tried in order: prefix and suffix, prefix only,
				// suffix only; the first one found is the text replaced, and the value gains
				// messages[5] and messages[3] on the matching sides.
				String currentParamName = messages[4] + paramName + "" + i + messages[2];
				if (sql.indexOf(currentParamName) != -1) {
					paramValue = messages[5] + paramValue + messages[3];
					paramNameWithIndex = currentParamName;
				} else {
					currentParamName = messages[4] + paramName + "" + i + "";
					if (sql.indexOf(currentParamName) != -1) {
						paramValue = messages[5] + paramValue + "";
						paramNameWithIndex = currentParamName;
					} else {
						currentParamName = paramName + "" + i + messages[2];
						if (sql.indexOf(currentParamName) != -1) {
							paramValue = paramValue + messages[3];
							paramNameWithIndex = currentParamName;
						} else if (!params[i].isNumerique()) {
							paramValue = paramValue + "";
						}
					}
				}
				
				// Each replacement works on the already rewritten SQL, so later parameters see the
				// earlier substitutions.
				sql = StringUtils.replace(sql, paramNameWithIndex, paramValue, 0);
			}
		}
		
		// The query is stored under the request name, replacing any query already open with that
		// name.
		return openQuery(connection, requestName, sql);
	}

	public static final void addConnection(Connection2 connection) {
		if (connections == null) {
			connections = new LinkedList<>();
		}
		
		int connectionId = ++lastConnectionId;
		connection.setId(connectionId);
		connections.add(connection);
		
		// The newest connection always becomes current, even if another was chosen before.
		currentConnection = connection;
	}

	public static final Connection2 getConnectionById(int id) {
		if (connections != null) {
			// Linear search that returns the first connection with that id; null when none matches
			// or none was ever added.
			for (Connection2 connection : connections) {
				if (connection.getId() == id) {
					return connection;
				}
			}
		}
		
		return null;
	}

	public static final Connection2 getCurrentConnection(boolean doReportError) {
		// A null result with doReportError true also raises the messages[0] error.
		if (currentConnection == null && doReportError) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(messages[0]));
		}
		
		return currentConnection;
	}

	public static final Query getQuery(String name, boolean doReportError) {
		Query query = queriesByName != null ? queriesByName.get(name.toLowerCase()) : null;
		if (query == null && doReportError) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(messages[1], name));
		}
		
		return query;
	}

	public static final boolean setCurrentConnection(int connId) {
		Connection2 connection = getConnectionById(connId);
		
		// A closed or unknown id returns false and leaves the current connection unchanged.
		if (connection != null && connection.isOpen()) {
			currentConnection = connection;
			return true;
		} else {
			return false;
		}
	}

	public static final void closeAllConnections() {
		if (connections != null) {
			// Each connection is closed but stays in the list; the current connection and the
			// query map are not touched.
			for (Connection2 connection : connections) {
				connection.close();
			}
		}
	}

	public static final void closeQuery(String key) {
		// Removal uses the lower-cased key, so an unknown name simply does nothing.
		Query query = queriesByName != null ? queriesByName.remove(key.toLowerCase()) : null;
		
		if (query != null) {
			query.release();
		}
	}

	// XOR-decodes an entry of the obfuscated string table
	private static String decodeChars(final char[] inputChars) {
		// The key cycles by position with period five: i mod 5 equal to 0, 1, 2, 3, 4 gives 82,
		// 79, 65, 54, 83, so index 7 uses 65.
		int xorKey = 0;
		int len = inputChars.length;
		
		for (int i = 0; len > i; ++i) {
			char currentChar = inputChars[i];
			int pos = i % 5;
			
			if (pos != 0) {
				if (pos != 1) {
					if (pos != 2) {
						xorKey = pos != 3 ? 83 : 54;
					} else {
						xorKey = 65;
					}
				} else {
					xorKey = 79;
				}
			} else {
				xorKey = 82;
			}
			
			inputChars[i] = (char) (currentChar ^ xorKey);
		}
		
		// The input array is overwritten in place before being turned into an interned string.
		return new String(inputChars).intern();
	}

	private static char[] toDecodedChars(final String encodedString) {
		char[] chars = encodedString.toCharArray();
		// Only single-character input is XORed here; longer input is returned as its plain char
		// array.
		if (chars.length == 1) {
			chars[0] ^= '\u0053';
		}
		
		return chars;
	}
}
