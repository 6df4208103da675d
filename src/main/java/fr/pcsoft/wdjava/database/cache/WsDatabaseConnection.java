/*
 * Talks to a database through a SOAP web service. connect builds a service address from a URL,
 * parses its definitions and creates a WDWSClient, and the connection counts as open exactly while
 * that client exists. Each operation (registerQuery, getSqlText, getDescription, getName) builds a
 * request with createEntity, which copies the stored server, user, password and other settings
 * into it, then sends it with invokeMethod. invokeMethod turns context errors into HfException and
 * stores any error code and text that the response reports. Those two error fields are shared
 * state: connect, invokeMethod and reportError set them, the three getters reset them first, and
 * flush publishes them.
 */
package fr.pcsoft.wdjava.database.cache;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ReadOptions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.session.Connection2;
import fr.pcsoft.wdjava.database.hf.session.HfException;
import fr.pcsoft.wdjava.database.hf.session.Query;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ws.WDWSClient;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;
import fr.pcsoft.wdjava.ws.a.Definitions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class WsDatabaseConnection implements Connection2 {
	static final String placeholderC = "";
	static final String placeholderL = "";
	static final String placeholderX = "";
	static final String placeholderH = "";
	static final String placeholderJ = "";
	static final String placeholderP = "";
	/**
	 * Assigned once in the static initializer; most of these are child element names passed to
	 * getChild or web-service method names passed to createEntity and invokeMethod, while
	 * entityKeyK, alternatePrefix, separatorSuffix and urlSuffix shape the address in buildUrl.
	 */
	static final String spareKey;
	static final String rootEntity;
	static final String resultFieldR;
	static final String resultFieldA;
	static final String itemKey;
	private static final String separatorSuffix;
	private static final String urlSuffix;
	private static final String alternatePrefix;
	private static final String insertEntity;
	private static final String clientNamespace;
	static final String listKey;
	static final String collationKey;
	static final String portKey;
	private static final String portSeparator;
	static final String schemaKey;
	static final String requestTag;
	static final String userKey;
	static final String databaseKey;
	static final String sqlKeyO;
	static final String resultFieldV;
	private static final String readEntity;
	static final String errorTextKey;
	static final String parameterKey;
	static final String errorCodeKey;
	static final String queryKey;
	static final String serverKey;
	static final String valueKeyP;
	private static final String entityKeyK;
	static final String passwordKey;
	private static final String saveEntity;
	static final String sessionKey;
	static final String errorBlockKey;
	private static final String entityNameQ;
	private static final String setEntityName;

	private final void populateRequest(WDWSEntiteXSD objet)
			throws HfException {
		// Fills the seven settings in a fixed order; a missing item or missing child aborts with
		// an HfException naming the key, leaving the children set so far filled.
		WDWSEntiteXSD item = objet.getChild(itemKey);
		if (item == null) {
			throw new HfException(ResourceLoader
					.getDefaultMessage(stringTable[3],
							itemKey));
		}
		setString(item, serverKey, serverName);
		setString(item, databaseKey, databaseName);
		setString(item, userKey, userName);
		setString(item, passwordKey, password);
		setString(item, collationKey, charsetName);
		setString(item, portKey, portNumber);
		setString(item, schemaKey, schemaName);
	}

	/**
	 * Sends nothing to the service: it only forgets the settings and error state and releases the
	 * client, so isOpen is false afterwards and a new connect would send null settings.
	 */
	@Override
	public final void commit() {
		serverName = null;
		userName = null;
		password = null;
		databaseName = null;
		charsetName = null;
		portNumber = null;
		schemaName = null;
		errorCode = null;
		errorMessage = null;
		if (client != null) {
			client.release();
			client = null;
		}
	}

	@Override
	public Query createQuery(String name, String sql) {
		// The cursor stays empty until registerQuery passes it a response to parse.
		return new QueryResultCursor(name, this, sql);
	}

	/**
	 * A missing child is an error here rather than a null or empty result, so callers never see a
	 * half-read response.
	 */
	final String readString(WDWSEntiteXSD objet, String key)
			throws HfException {
		WDWSEntiteXSD child = objet.getChild(key);
		if (child != null) {
			return child.getString();
		}
		throw new HfException(ResourceLoader
				.getDefaultMessage(stringTable[3], key));
	}

	/**
	 * Same contract as readString: only an existing child is written, otherwise an HfException
	 * names the key.
	 */
	final void setString(WDWSEntiteXSD objet, String key, String value)
			throws HfException {
		WDWSEntiteXSD child = objet.getChild(key);
		if (child != null) {
			child.setValeur(value);
			return;
		}
		throw new HfException(ResourceLoader
				.getDefaultMessage(stringTable[3], key));
	}

	@Override
	public boolean registerQuery(Query query) {
		// Only cursors made by createQuery are handled, and only while a client exists; anything
		// else returns false without touching the error fields.
		if ((query instanceof QueryResultCursor) && isOpen()) {
			try {
				String name = query.getName();
				// The query name is scanned as SQL text; the second keyword is tried only when the
				// first found no block at all.
				List<SqlDefaults> blocks = findBlocks(name, stringTable[7]);
				if (blocks == null) {
					blocks = findBlocks(name, stringTable[5]);
				}
				WDWSEntiteXSD request;
				WDWSEntiteXSD result;
				if ((blocks != null) && (!blocks.isEmpty())) {
					request = createEntity(insertEntity, requestTag);
					setString(request, queryKey, name);
					Iterator<SqlDefaults> iterator = blocks.iterator();
					// index counts blocks from 1 and is passed to get on the list child, so the
					// n-th block fills the n-th list entry.
					int index = 1;
					while (iterator.hasNext()) {
						SqlDefaults block = iterator.next();
						byte[] bytes;
						try {
							// The whole file named inside the block is sent as a buffer; a read
							// failure is rewrapped with its message and detail and aborts the
							// entire request.
							bytes = FileUtils.readBytes(
									block.text, (ReadOptions) null);
						} catch (FileException e) {
							throw new HfException(e
									.getMessage(), e
									.getDetail());
						}
						// If the list child is missing or is not a collection, the block is
						// skipped but index still advances.
						WDObjet objet = request.getChild(listKey);
						if (objet != null) {
							if (objet instanceof IWDCollection) {
								WDWSEntiteXSD entry = (WDWSEntiteXSD) objet
										.get(index);
								setObject(entry, placeholderX,
										new WDBuffer(bytes));
								setString(entry, placeholderL,
										String.valueOf(block.position));
								setString(entry, placeholderH,
										String.valueOf(block.count));
								// Blocks whose default name matches either of two table entries,
								// ignoring case, set the placeholderC child; every other block
								// sets placeholderP instead.
								if ((block.defaultName
										.equalsIgnoreCase(stringTable[6]))
										|| (block.defaultName
												.equalsIgnoreCase(stringTable[4]))) {
									setString(entry, placeholderC,
											"");
								} else {
									setString(entry, placeholderP,
											"");
								}
							}
						}
						index++;
					}
					result = invokeMethod(insertEntity, new WDWSEntiteXSD[] { request });
				} else {
					request = createEntity(saveEntity, requestTag);
					setString(request, queryKey, name);
					result = invokeMethod(saveEntity, new WDWSEntiteXSD[] { request });
				}
				// A null result covers both an empty reply and a reply carrying an error code,
				// which invokeMethod has already stored.
				if (result != null) {
					((QueryResultCursor) query).parse(result);
					return true;
				}
				return false;
			} catch (HfException e) {
				WDErreurManager.signalError(e.getMessage());
			}
		}
		return false;
	}

	private final WDWSEntiteXSD createEntity(String methodName,
			String entityName) throws HfException {
		// Needs a live client, which every caller checks through isOpen; the child named
		// entityName of the new method entity is the request that gets the connection settings.
		WDWSEntiteXSD request = new WDWSEntiteXSD(client.getDefinitions(), methodName)
				.getChild(entityName);
		if (request == null) {
			throw new HfException(ResourceLoader
					.getDefaultMessage(stringTable[3],
							itemKey));
		}
		populateRequest(request);
		return request;
	}

	private final WDWSEntiteXSD invokeMethod(String methodName,
			WDWSEntiteXSD... requestParams) throws HfException {
		WDWSEntiteXSD result = (WDWSEntiteXSD) client.invoquerMethode(methodName,
				requestParams);
		// Checked before the null test so a failed call that returned nothing still surfaces as an
		// HfException with the context's message and detail.
		if (WDAppelContexte.getContexte().hasError(false)) {
			WDErreurNonFatale error = WDAppelContexte.getContexte()
					.getNonFatalError();
			if (error != null) {
				throw new HfException(error.getMessage(), error
						.getDetail());
			}
		}
		if (result == null) {
			return null;
		}
		// The reply payload is the child named after the method plus a fixed suffix; if it is
		// absent, null is returned without error.
		WDWSEntiteXSD response = result.getChild(methodName
				+ stringTable[10]);
		if (response != null) {
			WDWSEntiteXSD errorContainer = response.getChild(errorBlockKey);
			if (errorContainer != null) {
				// Both code and text must be present in an error block, otherwise readString
				// throws; a non-empty code makes the caller see null.
				errorCode = readString(errorContainer,
						errorCodeKey);
				errorMessage = readString(errorContainer,
						errorTextKey);
				if (!StringUtils.isEmpty(errorCode)) {
					return null;
				}
			}
		}
		return response;
	}

	@Override
	public String getSqlText(String sql, boolean includeComments) {
		// The result has three cases: an empty string when closed or when the service reported an
		// error, the text on success, and null after an HfException has been signalled.
		clearError();
		if (isOpen()) {
			try {
				WDWSEntiteXSD request = createEntity(setEntityName, rootEntity);
				setString(request, sessionKey, sql);
				setString(request, valueKeyP,
						includeComments ? ""
								: "");
				WDWSEntiteXSD response = invokeMethod(setEntityName, new WDWSEntiteXSD[] { request });
				if (response != null) {
					return readString(response, resultFieldV);
				}
				return "";
			} catch (HfException e) {
				WDErreurManager.signalError(e.getMessage());
				return null;
			}
		}
		return "";
	}

	// Collects the keyword blocks of the query text, each with the quoted file path it references.
	private final List<SqlDefaults> findBlocks(String sql, String keyword)
			throws HfException {
		// Searching a lower-cased copy while cutting text from sql at the same offsets keeps the
		// file path and default name in their original case.
		String lowerSql = sql.toLowerCase();
		int start = lowerSql.indexOf("" + keyword);
		List<SqlDefaults> result = null;
		int end;
		// Each new search resumes at the previous closing brace, so blocks never overlap.
		for (; start >= 0; start = lowerSql.indexOf("" + keyword, end)) {
			// A block runs from the keyword to the next closing brace; without one, scanning stops
			// and the blocks found so far are returned.
			end = lowerSql.indexOf('}', start);
			if (end == -1) {
				return result;
			}
			String candidate = lowerSql.substring(start, end + 1);
			// The candidate, brace included, must match a pattern built from two table entries
			// around the keyword, otherwise it is ignored.
			if (candidate
					.matches(stringTable[1]
							+ keyword
					+ stringTable[2])) {
				int quoteStart = lowerSql.indexOf("", start);
				int textStart = quoteStart + 1;
				int quoteEnd = lowerSql.indexOf("", textStart);
				if (quoteStart >= 0 && quoteEnd >= 0) {
					SqlDefaults entry = new SqlDefaults();
					entry.text = sql.substring(textStart, quoteEnd);
					// For a keyword at offset 10 and a brace at 40, position is 10 and count is
					// 31, the block length including the brace, which registerQuery sends as the
					// span to replace.
					entry.position = start;
					entry.count = end - start + 1;
					// Only blocks that also match the longer pattern get a default name, and only
					// when its start lies before the closing brace.
					if (candidate
							.matches(stringTable[1]
									+ keyword
							+ stringTable[0])) {
						quoteEnd++;
						int nameStart = lowerSql.indexOf("", quoteEnd);
						if (nameStart < end) {
							nameStart++;
							entry.defaultName = sql
									.substring(nameStart,
											lowerSql.indexOf("", nameStart));
						}
					}
					// Created on the first match, so a null return means no block matched, which
					// registerQuery uses to pick the fallback keyword and then the save path.
					if (result == null) {
						result = new LinkedList<>();
					}
					result.add(entry);
				}
			}
		}
		return result;
	}

	@Override
	public String getDescription(boolean includeDescription,
			boolean includeParams) {
		// Returns the same three kinds of result as getSqlText, reading resultFieldR from the
		// reply.
		clearError();
		if (isOpen()) {
			try {
				WDWSEntiteXSD request = createEntity(entityNameQ, rootEntity);
				setString(request, valueKeyP,
						includeDescription ? ""
								: "");
				setString(request, parameterKey,
						!includeParams ? ""
								: "");
				WDWSEntiteXSD response = invokeMethod(entityNameQ, new WDWSEntiteXSD[] { request });
				if (response != null) {
					return readString(response, resultFieldR);
				}
				return "";
			} catch (HfException e) {
				WDErreurManager.signalError(e.getMessage());
				return null;
			}
		}
		return "";
	}

	@Override
	public void flush() {
		// Copies the latest error state, database name and id into the WDAPISQL variables; after
		// commit the settings copied here are null.
		WDAPISQL.MesErreur.setValeur(errorMessage);
		WDAPISQL.Erreur.setValeur(errorCode);
		WDAPISQL.Base.setValeur(databaseName);
		WDAPISQL.Connexion.setValeur(getId());
	}

	private static final String buildUrl(String url) {
		// The capacity is only a size hint covering the URL and every piece that may be added.
		StringBuilder result = new StringBuilder(url.length()
				+ separatorSuffix.length()
				+ urlSuffix
						.length() + alternatePrefix.length());
		String cleanedUrl = FileUtils.normalizePath(url);
		result.append(cleanedUrl);
		String lowerUrl = cleanedUrl.toLowerCase();
		// Prefixes entityKeyK unless the normalized URL, compared in lower case, already starts
		// with it or with alternatePrefix.
		if ((!lowerUrl.startsWith(entityKeyK))
				&& (!lowerUrl.startsWith(alternatePrefix))) {
			result.insert(0, entityKeyK);
		}
		// Measured on the URL before any prefix is added: when it has no slash beyond the length
		// of alternatePrefix, or none at all, separatorSuffix is added before urlSuffix, which is
		// always appended.
		if (lowerUrl.lastIndexOf('/') <= alternatePrefix
				.length()) {
			result.append(separatorSuffix);
		}
		result.append(urlSuffix);
		return result.toString();
	}

	@Override
	public final void close() {
		commit();
	}

	@Override
	public boolean isOpen() {
		// True from a connect that created a client until commit or close.
		return client != null;
	}

	@Override
	public void reportError(int errorCode, String errorMessage) {
		// The numeric code is stored as text so flush can publish it like codes returned by the
		// service.
		this.errorCode = String.valueOf(errorCode);
		this.errorMessage = errorMessage;
	}

	public WsDatabaseConnection(String server, String user, String password,
			String database, String charset, String port, String schema) {
		// Only stores the settings; nothing is contacted until connect.
		serverName = server;
		userName = user;
		this.password = password;
		databaseName = database;
		charsetName = charset;
		portNumber = port;
		schemaName = schema;
	}

	public final boolean connect(String url) {
		String wsdlUrl = buildUrl(url);
		try {
			Definitions definitions = Definitions
					.parse(wsdlUrl);
			client = new WDWSClient(definitions,
					clientNamespace);
			// When the built address contains portSeparator, the text before it becomes the
			// client's endpoint address.
			int colon = wsdlUrl.indexOf(portSeparator);
			if (colon >= 0) {
				client.setProp(EWDPropriete.PROP_ADRESSE, wsdlUrl
								.substring(0, colon));
			}
		} catch (Exception e) {
			// The recorded message names the URL as given, not the built address; the result then
			// follows isOpen.
			errorCode = stringTable[8];
			errorMessage = ResourceLoader
					.getDefaultMessage(
							stringTable[9],
							url);
		}
		return isOpen();
	}

	final void setObject(WDWSEntiteXSD objet,
			String key, WDObjet value) throws HfException {
		// Same contract as setString but takes any WDObjet, used for the file buffers in
		// registerQuery.
		WDWSEntiteXSD child = objet.getChild(key);
		if (child != null) {
			child.setValeur(value);
			return;
		}
		throw new HfException(ResourceLoader
				.getDefaultMessage(stringTable[3], key));
	}

	@Override
	public String getName() {
		// Sends only the connection settings and reads resultFieldA, with the same three kinds of
		// result as getSqlText.
		clearError();
		if (isOpen()) {
			try {
				WDWSEntiteXSD request = createEntity(readEntity, rootEntity);
				WDWSEntiteXSD response = invokeMethod(readEntity, new WDWSEntiteXSD[] { request });
				if (response != null) {
					return readString(response, resultFieldA);
				}
				return "";
			} catch (HfException e) {
				WDErreurManager.signalError(e.getMessage());
				return null;
			}
		}
		return "";
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	private final void clearError() {
		// Reset so flush does not publish an error left by an earlier call.
		errorCode = "";
		errorMessage = "";
	}

	/**
	 * Stays 0 until setId; flush publishes it as the connection number.
	 */
	private int id = 0;
	private String serverName;
	private String userName;
	private String password;
	private String databaseName;
	private String charsetName;
	private String portNumber;
	private String schemaName;
	/**
	 * Null means closed; set only by connect and cleared only by commit.
	 */
	private WDWSClient client = null;
	private String errorCode = "";
	private String errorMessage = "";
	/**
	 * Eleven entries: regex parts, a missing-element message, block keywords and default names,
	 * the connect error code and message, and the reply-name suffix.
	 */
	private static final String[] stringTable;

	// Decodes an entry of the obfuscated string table.
	private static String decodeChars(char[] cs) {
		// Changes the given array in place: each character is XORed with a key chosen by its index
		// modulo 5, so index 7 gives remainder 2 and key 117; the result is interned.
		int len = cs.length;
		for (int i = 0; len > i; i++) {
			cs[i] ^= (char) (i % 5 != 0 ? i % 5 != 1 ? i
					% 5 != 2 ? i % 5 != 3 ? 53
					: 90 : 117 : 119
					: 29);
		}
		return new String(cs).intern();
	}

	private static char[] toXorChars(String s) {
		// A one-character string is XORed with 0x35 before decodeChars applies its own key at
		// index 0; longer strings pass through unchanged.
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] = ((char) (cs[0] ^ 0x35));
		}
		return cs;
	}

	static {
		// Runs once at class load, before any instance exists; every constant and all eleven table
		// entries pass through toXorChars and then decodeChars, and the table field is assigned
		// only after it is fully filled.
		final String[] strings = new String[11];
		spareKey = decodeChars(toXorChars(""));
		resultFieldR = decodeChars(toXorChars(""));
		rootEntity = decodeChars(toXorChars(""));
		urlSuffix = decodeChars(toXorChars(""));
		databaseKey = decodeChars(toXorChars(""));
		alternatePrefix = decodeChars(toXorChars(""));
		resultFieldA = decodeChars(toXorChars(""));
		insertEntity = decodeChars(toXorChars(""));
		clientNamespace = decodeChars(toXorChars(""));
		requestTag = decodeChars(toXorChars(""));
		serverKey = decodeChars(toXorChars(""));
		queryKey = decodeChars(toXorChars(""));
		sqlKeyO = decodeChars(toXorChars(""));
		entityNameQ = decodeChars(toXorChars(""));
		setEntityName = decodeChars(toXorChars(""));
		valueKeyP = decodeChars(toXorChars(""));
		passwordKey = decodeChars(toXorChars(""));
		portKey = decodeChars(toXorChars(""));
		errorBlockKey = decodeChars(toXorChars(""));
		entityKeyK = decodeChars(toXorChars(""));
		readEntity = decodeChars(toXorChars(""));
		errorTextKey = decodeChars(toXorChars(""));
		portSeparator = decodeChars(toXorChars(""));
		saveEntity = decodeChars(toXorChars(""));
		collationKey = decodeChars(toXorChars(""));
		separatorSuffix = decodeChars(toXorChars(""));
		userKey = decodeChars(toXorChars(""));
		listKey = decodeChars(toXorChars(""));
		resultFieldV = decodeChars(toXorChars(""));
		itemKey = decodeChars(toXorChars(""));
		parameterKey = decodeChars(toXorChars(""));
		errorCodeKey = decodeChars(toXorChars(""));
		schemaKey = decodeChars(toXorChars(""));
		sessionKey = decodeChars(toXorChars(""));
		strings[0] = decodeChars(toXorChars(""));
		strings[1] = decodeChars(toXorChars(""));
		strings[2] = decodeChars(toXorChars(""));
		strings[3] = decodeChars(toXorChars(""));
		strings[4] = decodeChars(toXorChars(""));
		strings[5] = decodeChars(toXorChars(""));
		strings[6] = decodeChars(toXorChars(""));
		strings[7] = decodeChars(toXorChars(""));
		strings[8] = decodeChars(toXorChars(""));
		strings[9] = decodeChars(toXorChars(""));
		strings[10] = decodeChars(toXorChars(""));
		stringTable = strings;
	}
}
