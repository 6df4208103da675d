/*
 * Runs a named query against the HF layer and keeps the column, sort and table metadata that
 * browsing the result needs. setCodeSql stores the SQL and builds a ParamField for each parameter
 * name; executeRequete then resolves the connection, parses the FROM, projection and sort parts
 * into tableAliases, rubriques and the sort-key lists (for non-native connections), fills in
 * parameter values, and runs the text through the connection's SQL executor or the native JNI
 * layer. After a native SELECT the columns are rebuilt from the result description. getFields,
 * buildFieldList and buildSql share the generatingSql flag when the base class builds SQL.
 * renewParameters replaces every parameter object after each run, and close or reset(true) returns
 * the object to its unexecuted state.
 */
package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ApiClass;
import fr.pcsoft.wdjava.core.application.AppSettings;
import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.Rubrique;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.ResultColumn;
import fr.pcsoft.wdjava.database.hf.SqlFormat;
import fr.pcsoft.wdjava.database.hf.HFRequeteUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.parsing.DescRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ApiClass(api = WDAPIHF.class)
public class WDRequeteHF extends PageInfo
{
	/**
	 * Marker put in place of quoted literals and non-field select items; parseSelectList tests for
	 * it to tell computed columns from real fields.
	 */
	private static final String EMPTY_MARKER = decode(toChars(""));
	
	private static final String EMPTY_STRING = decode(toChars(""));

	/**
	 * Message keys, keywords and regex sources used throughout, decoded once when the class loads;
	 * each use site picks one by index.
	 */
	private static final String[] literals;

	/**
	 * Read once from the DEBUG configuration section with a default of false; when true,
	 * generateSql logs every SQL text it builds.
	 */
	private static boolean debugMode;
	
	/**
	 * Shared by all instances and overwritten on each substituteParams call, so it only holds the
	 * matcher of the latest substitution.
	 */
	private static Matcher _matcherSQL;

	/**
	 * Statement kind codes returned by getSqlType; findSubRequete uses them to pick the keyword
	 * the table name follows, and only TYPE_SELECT triggers prepareSql.
	 */
	private static final int TYPE_SELECT = 1;

	private static final int TYPE_INSERT = 2;

	private static final int TYPE_UPDATE = 3;

	private static final int TYPE_DELETE = 4;
	
	private static final int TYPE_EXECUTE = 5;
	
	private static final int TYPE_CALL = 6;
	
	private static final int TYPE_UNION = 7;
	
	private static final int TYPE_COUNT = 8;

	static {
		literals = new String[] {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
		};
		// Runs after the literals array is filled; the key passed here is decoded the same way.
		debugMode = AppSettings.getBoolean(ConfigSection.DEBUG, decode(toChars("")), false);
	}

	/**
	 * First sort field found by parseOrderBy; getSearchField falls back to it when the description
	 * gives no field.
	 */
	private ColumnDefinition primaryField = null;

	/**
	 * Parsed query description; when set, table aliases come from it rather than from regex
	 * parsing of the FROM clause, and SQL is generated from its tree.
	 */
	private DescRequete descRequete = null;
	
	/**
	 * Set only from the result of the last execution; checkExecuted and getSearchField depend on
	 * it.
	 */
	private boolean executed=false;

	/**
	 * Working SQL: restored from originalSql at each execution, then rewritten by parameter
	 * substitution or generation.
	 */
	private String currentSql;

	/**
	 * SQL as given to setCodeSql, with the lines that start with the comment prefix literal
	 * removed.
	 */
	private String originalSql;

	/**
	 * Maps accent-free lowercase alias (or file name when there is no alias) to the accent-free
	 * lowercase file name; insertion order is the order tables were parsed.
	 */
	private LinkedHashMap<String, String> tableAliases = new LinkedHashMap<>();

	/**
	 * True once the sort pattern has matched; switches getFields and buildFieldList to the
	 * sort-based field list.
	 */
	private boolean hasSelectList = false;

	private boolean isSimpleQuery = false;

	/**
	 * Text made of the sort keyword literal plus the parsed sort list; applyOrderBy searches
	 * currentSql for it to strip or extend the sort clause.
	 */
	private String orderByPrefix = "";

	/**
	 * Count of sort items that resolved to a field; above 1 on a native connection, getSearchField
	 * uses a synthetic key.
	 */
	private int fieldCount = 0;

	/**
	 * Copy of currentSql with quoted literals replaced by the marker, so keyword and table
	 * searches do not match text inside strings.
	 */
	private String sqlWithoutLiterals;

	/**
	 * Set by buildSql and cleared by the next buildFieldList, so only the field list built right
	 * after buildSql uses the base class behaviour.
	 */
	private boolean generatingSql = false;

	/**
	 * Accent-free lowercase names of key fields of the primary sort field that the query does not
	 * sort on itself; appended to the sort clause by applyOrderBy.
	 */
	private ArrayList extraFields = new ArrayList();
	
	/**
	 * Sort field names followed by extraFields, in that order; getFields returns columns in this
	 * order.
	 */
	private ArrayList fieldNames = new ArrayList();
	
	/**
	 * Set by markPendingRefresh only while executed; cleared at the start of every execution and
	 * by reset.
	 */
	private boolean pendingRefresh=false;

	/**
	 * Parameter name (accent-free, lowercase) to ParamField, in the order HFRequeteUtils reported
	 * the names; stays null when the SQL has no parameters.
	 */
	private LinkedHashMap subRequetes=null;

	@Override
	public String getPhysicalName(boolean p_sql82, SqlFormat format) {
		return NameUtils.toSqlName(getNomLogique(), null);
	}

	@Override
	public void reset(boolean p_full)
	{
		// Clears the base state first, then every parsed value, so the next execution re-parses
		// from originalSql; the null checks allow reset after release has dropped the lists.
		super.reset(p_full);
		currentSql=originalSql;
		sqlWithoutLiterals=null;
		executed=false;
		hasSelectList=false;
		isSimpleQuery=false;
		orderByPrefix="";
		pendingRefresh=false;
		primaryField=null;
		fieldCount=0;
		generatingSql=false;
		if(tableAliases!=null)tableAliases.clear();
		if(extraFields!=null)extraFields.clear();
		if(fieldNames!=null)fieldNames.clear();
	}
	
	@Override
	public String getSqlTableName() {
		// Delegates to getTableName, which raises an error unless exactly one table was parsed.
		return getTableName();
	}

	/**
	 * Fills tableAliases from the FROM part found as group 1 of the statement pattern; every
	 * listed table must resolve to a known file or alias, otherwise an error naming the query and
	 * the table is raised.
	 */
	private void parseFromClause(String codeSQL) throws WDException {
		codeSQL = codeSQL.trim();
		Matcher m = getStatementPattern().matcher(codeSQL);
		if (!(m.find() && m.groupCount() > 1)) return;
		
		String fromClause = m.group(1).trim();
		if (fromClause.equals(EMPTY_STRING)) return;
		
		String[] tableNames = fromClause.split("");
		String tableName;
		String tableAlias;
		for (int i = 0; i < tableNames.length; i++)
		{
			String tableList = tableNames[i];
			// Each entry is split again on the separator pattern; for pieces after the first, text
			// from the upper-cased keyword literal onward is cut so only the table reference
			// remains.
			String[] parts = getSeparatorPattern().split(tableList);
			for (int i2 = 0; i2 < parts.length; i2++)
			{
				tableName = parts[i2];
				if (i2 > 0)
				{
					int p = tableName.toUpperCase().indexOf(literals[43]);
					if (p >= 0)
					{
						tableName = tableName.substring(0, p);
					}
				}
				tableName = tableName.trim();
				m = getConditionPattern().matcher(tableName);
				// Group 4 of the condition pattern is an explicit alias; group 1 holds the table
				// name it applies to.
				if (m.find() && m.groupCount() >= 5 && m.group(4) != null)
				{
					String nomFichier = StringUtils.removeAccents(m.group(1).trim().toLowerCase());
					if (nomFichier.equals(EMPTY_STRING))
					{
						continue;
					}
					// A name is looked up as a file first and as a declared alias second; the
					// alias key maps to the name as written, not to the resolved file.
					PageInfo fichier = WDHF_Contexte.getInstance().findFile(nomFichier);
					if (fichier == null)
					{
						fichier = WDHF_Contexte.getInstance().findAlias(nomFichier);
					}
					if (fichier != null)
					{
						tableAliases.put(StringUtils.removeAccents(m.group(4).trim().toLowerCase()), nomFichier);
					}
					else
					{
						WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(literals[40], getNomLogique()) + "\n" + ResourceLoader.getDefaultMessage(literals[8], tableName));
					}
				}
				else
				{
					// Without the alias pattern, text after the first space is taken as the alias,
					// e.g. "client c" maps "c" to "client"; with no space the file name is its own
					// key.
					int pos = tableName.indexOf(' ');
					tableAlias = null;
					if (pos > 0)
					{
						if (tableName.length() > pos + 1)
						{
							tableAlias = tableName.substring(pos + 1).trim();
						}
						tableName = tableName.substring(0, pos);
					}
					String nomFichier = StringUtils.removeAccents(tableName.toLowerCase());
					PageInfo fichier = WDHF_Contexte.getInstance().findFile(nomFichier);
					if (fichier == null)
					{
						fichier = WDHF_Contexte.getInstance().findAlias(nomFichier);
					}
					if (fichier != null)
					{
						tableAliases.put(tableAlias != null ? StringUtils.removeAccents(tableAlias.toLowerCase()) : nomFichier, nomFichier);
					}
					else
					{
						WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(literals[40], getNomLogique()) + "\n" + ResourceLoader.getDefaultMessage(literals[8], tableName));
					}
				}
			}
		}
	}

	/**
	 * Adds one column per item of the select list (group 4 of the values pattern), splitting only
	 * on top-level commas; an error is raised if the pattern does not match.
	 */
	private void parseSelectList(String p_clause) throws WDException {
		p_clause = p_clause.trim();
		Matcher m = getValuesPattern().matcher(p_clause);
		if (!(m.find() && m.groupCount() > 4)) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(literals[40], getNomLogique()) + "\n" + ResourceLoader.getDefaultMessage(literals[39], new String[0]));
			return;
		}
		Object[] args = splitArguments(m.group(4).trim());
		int autoAliasComptus = 1;
		for (int i = 0; i < args.length; i++) {
			String fieldExpr = args[i].toString().trim();
			Matcher m2 = getConditionPattern().matcher(fieldExpr);
			String fieldAlias;
			// An item with an alias, such as "expr AS name", yields the alias as column name and
			// the expression in group 1.
			if (m2.find() && m2.groupCount() >= 5 && m2.group(4) != null) {
				fieldAlias = m2.group(4).trim();
				fieldExpr = m2.group(1).trim();
			} else {
				fieldAlias = "";
			}
			m2 = getFieldRefPattern().matcher(fieldExpr);
			Object rubrique;
			// Numeric items such as "1" or "2.5" skip field lookup and become computed columns.
			if (!isNumeric(fieldExpr)) {
				String liaison = null;
				if (m2.find() & m2.groupCount() >= 4) {
					liaison = m2.group(3);
				}
				if (liaison != null) {
					// "table.field" form: the table part is resolved through the aliases
					String table = m2.group(1).trim();
					String tableReelle = tableAliases.get(StringUtils.removeAccents(table.toLowerCase()));
					// An unknown qualifier does not raise an error; the item is handled as a
					// computed column.
					if (tableReelle != null) {
						PageInfo fichier = WDHF_Contexte.getInstance().getFile(tableReelle);
						fieldExpr = m2.group(3).trim();
						Column champ = fichier.getRubrique(fieldExpr);
						if (champ != null) {
							// Columns are copied before renaming so the file's own definition is
							// not altered, and tagged with the source file's logical name.
							champ = ((ColumnDefinition) champ).copy();
							((ColumnDefinition) champ).setFileName(fichier.getNomLogique());
						}
						rubrique = champ;
					} else {
						rubrique = EMPTY_MARKER;
					}
				} else {
					// Unqualified names are looked for in each table in alias order; the first
					// file that has the field wins.
					int filesCount = tableAliases.size();
					Iterator itFichiers = tableAliases.values().iterator();
					int filesScanned = 0;
					rubrique = null;
					while (itFichiers.hasNext()) {
						String fichierNom = itFichiers.next().toString();
						PageInfo fichier = WDHF_Contexte.getInstance().getFile(fichierNom);
						// When the item equals the compared literal, every field of every table is
						// copied in and the loop goes on to the next table.
						if (fieldExpr.equals("")) {
							Iterator _champs = fichier.getRubriques().values().iterator();
							while (_champs.hasNext()) {
								ColumnDefinition champ = (ColumnDefinition) _champs.next();
								champ = champ.copy();
								champ.setFileName(fichier.getNomLogique());
								addRubrique(champ);
							}
						} else if (fichier.getRubrique(fieldExpr) != null) {
							rubrique = fichier.getRubrique(fieldExpr).copy();
							((ColumnDefinition) rubrique).setFileName(fichier.getNomLogique());
							break;
						}
						filesScanned++;
					}
					// The scan finished without a break, so no table owns the name (also true when
					// there are no tables); such an item becomes a computed column unless it was
					// the all-fields form, which was handled already.
					if (filesScanned == filesCount) {
						if (fieldExpr.equals("")) {
							continue;
						}
						rubrique = EMPTY_MARKER;
					}
				}
			} else {
				rubrique = EMPTY_MARKER;
			}
			// expressions that are not plain fields become computed columns
			if (rubrique != null && rubrique.equals(EMPTY_MARKER)) {
				// The computed column is named by its alias, or by the expression text when there
				// is none; getFieldType chooses its type.
				if (!fieldAlias.equals("")) {
					addRubrique(new ColumnDefinition(fieldAlias, getFieldType(fieldExpr)));
				} else{
					addRubrique(new ColumnDefinition(fieldExpr, getFieldType(fieldExpr)));
				}
				autoAliasComptus++;
				continue;
			}
			if (rubrique instanceof ColumnDefinition) {
				if (!fieldAlias.equals("")) {
					((ColumnDefinition) rubrique).setName(fieldAlias);
				} else {
					((ColumnDefinition) rubrique).setName(fieldExpr);
				}
				((ColumnDefinition) rubrique).setExpression(fieldExpr);
				// addRubrique ignores a name already present, so the first of two items with the
				// same name is kept.
				addRubrique((ColumnDefinition) rubrique);
			}
		}
	}

	/**
	 * Rebuilds the sort state (primaryField, fieldCount, fieldNames, extraFields, orderByPrefix,
	 * hasSelectList) from the sort part matched in the SQL; when the pattern does not match, that
	 * state stays cleared and hasSelectList stays false.
	 */
	private ColumnDefinition parseOrderBy(String p_clause) throws WDException {
		primaryField = null;
		fieldCount = 0;
		hasSelectList = false;
		fieldNames.clear();
		extraFields.clear();
		ArrayList realFields = new ArrayList();
		Matcher m = getOrderByPattern().matcher(p_clause);
		if (m.find() && m.groupCount() > 1) {
			hasSelectList = true;
			String listeProjection = m.group(1);
			orderByPrefix = literals[30] + listeProjection;
			String[] elementsTri = listeProjection.trim().split("");
			for (int i = 0; i < elementsTri.length; i++) {
				String expr = elementsTri[i];
				ColumnDefinition champ = null;
				String statut = "";
				m = getFieldRefPattern().matcher(expr);
				// Items that do not match the field reference pattern are skipped; group 3 holds
				// the field name when the item is qualified by a table.
				if (!m.find() || m.groupCount() < 4) {
					continue;
				}
				expr = m.group(1).trim();
				if (m.group(3) != null) {
					expr = m.group(3).trim();
				}
				// Text after the first space is the sort direction; only a case-insensitive match
				// of the descending literal turns the field to descending.
				int posEspace = expr.indexOf(' ');
				if (posEspace > 0) {
					statut = expr.substring(posEspace).trim();
					expr = expr.substring(0, posEspace);
				}
				champ = getRubrique(expr);
				if (champ == null) {
					// the sort item may be a parameter whose value names the field
					if (subRequetes!=null && expr.startsWith("") && expr.endsWith("") && expr.contains("")) {
						ParamField param = getParametre(expr.substring(1, expr.indexOf('#')));
						if (param!=null) {
							String nomParam=param.getValeur().getString();
							if (nomParam.indexOf(' ')>0) {
								nomParam=nomParam.substring(0, nomParam.indexOf(' '));
							}
							champ = getRubrique(nomParam);
						}
					}

					// Last try: compare each column's physical name with the item through
					// StringUtils.compare with argument 20.
					if (champ == null) {
						Iterator<ColumnDefinition> itRubriques = rubriques.values().iterator();
						while (itRubriques.hasNext()) {
							ColumnDefinition candidat = itRubriques.next();
							if (StringUtils.compare(candidat.getPhysicalName(false, null), expr, 20) == 0) {
								champ = candidat;
								break;
							}
						}
					}
				}
				if (champ != null) {
					if (statut.equalsIgnoreCase(literals[29])) {
						champ.setAscending(false);
					}
					if (primaryField == null) {
						primaryField = champ;
					}
					fieldCount++;
					realFields.add(champ.getName());
					fieldNames.add(StringUtils.removeAccents(champ.getName().toLowerCase()));
				}
			}
		} else {
			return null;
		}
		// Key fields of the primary sort field, as given by the base class, that are not already
		// sorted on are appended so that each row has a complete sort key.
		if (primaryField != null) {
			Object[] champsOrdre = super.getFields(primaryField);
			for (int i = 0; i < champsOrdre.length; i++) {
				ColumnDefinition champ = (ColumnDefinition) champsOrdre[i];
				if (!realFields.contains(champ.getName())) {
					String fieldName = StringUtils.removeAccents(champ.getName().toLowerCase());
					extraFields.add(fieldName);
					fieldNames.add(fieldName);
				}
			}
		}
		return null;
	}

	/**
	 * Walks currentSql toggling a flag on each quote that is not preceded by a backslash; text
	 * inside quotes is dropped and each closing quote emits the marker, e.g. a='x' b gives a=
	 * followed by the marker and then " b". A quote in the very first position is kept as an
	 * ordinary character.
	 */
	private String removeLiterals() {
		StringBuffer sb = new StringBuffer();
		boolean inliteral = false;
		int len = currentSql.length();
		for (int i = 0; i < len; i++) {
			char c = currentSql.charAt(i);
			if (c == '\'' && i > 0) {
				char prev = currentSql.charAt(i - 1);
				if (prev != '\\') {
					if (inliteral) {
						inliteral = false;
						sb.append(EMPTY_MARKER);
						continue;
					} else {
						inliteral = true;
						continue;
					}
				}
			}
			if (!inliteral) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Fills tableAliases either from the SQL text or from the description, then, for non-native
	 * connections only, opens every table and parses the select list and sort part; type and
	 * params are not used here.
	 */
	private void prepareSql(String sql, int type, WDObjet[] params) {
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		if (descRequete == null) {
			Matcher m;
			// Each table reference found by the pattern is blanked out of the local copy before
			// the FROM clause is parsed; currentSql is left unchanged.
			while ((m = getTableRefPattern().matcher(sql)).find() && m.groupCount() > 1) {
				sql = sql.substring(0, m.start(1))+EMPTY_STRING+sql.substring(m.end(1));
			}
			parseFromClause(sql);
		} else {
			String nomFichier = descRequete.getNomFichier(0);
			String aliasFichier;
			int ind = 0;
			// The description lists files by index until it returns an empty name; each one must
			// have an alias, checked in debug builds.
			while (!StringUtils.isEmpty(nomFichier)) {
				aliasFichier = descRequete.getAliasFichier(ind);
				DebugLog.checkNotNull(aliasFichier, literals[28]); 
				nomFichier = StringUtils.removeAccents(nomFichier.toLowerCase());
				aliasFichier = StringUtils.removeAccents(aliasFichier.toLowerCase());
				tableAliases.put(aliasFichier, nomFichier);
				nomFichier = descRequete.getNomFichier(++ind);
			}
		}
		if (!isNativeHF()) {
			String nomFichier;
			for (Iterator _iFichiers = tableAliases.values().iterator(); _iFichiers.hasNext();) {
				nomFichier = _iFichiers.next().toString();
				contexte.getFile(nomFichier).open((String) null, 3);
			}
			parseSelectList(sql);
			parseOrderBy(sql);
			// Tested on currentSql, not on the local copy whose table references were blanked.
			isSimpleQuery=hasSubquery(currentSql);
		}

	}

	public WDRequeteHF(String p_nom) {
		super(p_nom);
		descRequete = null;
		executed = false;
	}

	/**
	 * setCodeSql sees the description's own SQL, so it keeps the description instead of dropping
	 * it.
	 */
	public WDRequeteHF(DescRequete p_description) {
		this(p_description.getNomLogique());
		descRequete = p_description;
		setCodeSql(descRequete.getCodeSQLOriginal());
	}

	@Override
	protected PageInfo createCopy(String p_nomLogiqueNouveau) {
		WDRequeteHF copie = new WDRequeteHF(p_nomLogiqueNouveau);
		copie.setConnexion(connexionName);
		copie.setOptions(options);
		if (descRequete != null) {
			copie.descRequete = descRequete;
			copie.setCodeSql(descRequete.getCodeSQLOriginal());
		} else {
			copie.setCodeSql(originalSql);
		}
		return copie;
	}

	public void setCodeSql(String code) {
		// A description is only valid for its own SQL; any other code drops it so the SQL is
		// parsed as text.
		if (descRequete != null && !descRequete.getCodeSQLOriginal().equals(code)) {
			descRequete = null;
		}
		// Lines whose trimmed text starts with the comment prefix literal are removed and the rest
		// rejoined with the line separator literal.
		if (code.indexOf(literals[35]) >= 0) {
			StringBuilder sbCode=new StringBuilder(code.length());
			String[] lignes=StringUtils.splitLines(code);
			for(int i=0;i<lignes.length;i++){
				if(!lignes[i].trim().startsWith(literals[35])){
					if(sbCode.length()>0)sbCode.append(literals[36]);
					sbCode.append(lignes[i]);
				}
			}
			originalSql=sbCode.toString();
		} else {
			originalSql = code;
		}
		String[] subs;
		// Parameter names are taken from the full code, lines removed above included; each name
		// gets its own ParamField keyed by its accent-free lowercase form.
		if ((subs=HFRequeteUtils.getParameterNames(code))!=null && subs.length>0) {
			subRequetes= new LinkedHashMap();
			for (int i = 0; i < subs.length; i++) {
				ParamField p=new ParamField(subs[i],this);
				subRequetes.put(StringUtils.removeAccents(subs[i].toLowerCase()), p);
			}
		}
	}

	/**
	 * Runs the query: parses and prepares it when it is not yet executed or isSQLPrete is false,
	 * fills parameters, builds the final SQL, and runs it either through the SQL executor or the
	 * native JNI layer; returns true on success and records that in executed.
	 */
	public boolean executeRequete(String where, int taskType, WDObjet[] params, 
			boolean isSQLPrete, WDCallback taskIndicatorCB, WDCallback cancelCB) throws WDException {

		currentSql = originalSql;
		int taskSQLType = getSqlType();
		pendingRefresh = false; 
		// A non-empty first argument is passed to setConnexion and later selects a temporary query
		// id; when empty, the connection is taken from the file found by findSubRequete.
		boolean bVide=where.equals("");
		WDObjet[] sParams = null;
		// Cleared so getSearchField recomputes the search field from the new result.
		searchField = null;
		if (isSQLPrete == false || !executed) {
			// A re-run of an already executed query must start from a clean state, or aliases and
			// columns from the previous run would remain.
			if (executed) {
				reset(false);
			}
			sqlWithoutLiterals=removeLiterals();
			if (!bVide) {
				setConnexion(where);
			} else {
				PageInfo fichierPrincipal = findSubRequete(taskSQLType, null);
				setNomConnexion((fichierPrincipal != null ? fichierPrincipal.getConnexion().getString() : ""));
			}

			if (taskSQLType == TYPE_SELECT) {
				prepareSql(currentSql, taskType, params); 
			}
		}
		SqlFormat format = getSqlFormat();
		Map filtreParams = null;
		// Values are matched to parameters by position in subRequetes; a missing or null entry in
		// params falls back to the value set on the ParamField, and a WDObjet that is null in the
		// language becomes a Java null.
		if (subRequetes != null && subRequetes.size() > 0) {
			filtreParams = new LinkedHashMap(subRequetes.size());
			int i = 0;
			Iterator itParams = subRequetes.values().iterator();
			while (itParams.hasNext()) {
				ParamField param = (ParamField) itParams.next();
				WDObjet paramValue;
				if (params != null && i < params.length && params[i] != null) {
					paramValue = params[i];
				} else {
					if (param.hasValue()) {
						paramValue = param.getValeur();
					} else {
						paramValue = null;
					}
				}
				if (paramValue != null && paramValue.isNull()) {
					paramValue = null;
				}
				filtreParams.put(param.getName(), paramValue);
				i++;
			}
		}
		boolean mustUseEnvoiSQL=isNativeHF();
		String codeWDR=(descRequete!=null?descRequete.getNomFichierWDR():null);
		// a compiled WDR query on Android receives its parameters directly
		if (!(mustUseEnvoiSQL && !StringUtils.isEmpty(codeWDR) && VersionUtils.getPlatform()==Platform.ANDROID)) {
			String sToQuery=null;
			if(descRequete!=null){
				sToQuery=generateSql(format,descRequete,filtreParams);
			}
			// Generated SQL wins; plain substitution is used when there is no description or
			// generation returned nothing.
			if (!StringUtils.isEmpty(sToQuery)) {
				currentSql = sToQuery;
			} else {
				if (filtreParams != null) substituteParams(format, filtreParams);
			}
		}
		WDHF_Connexion cnxt = findConnexion("", true, false);
		boolean ok;
		// Non-native connections run the text through the connection's executor and mark the query
		// active but not yet positioned.
		if (!mustUseEnvoiSQL) {
			ok = cnxt.getSqlExecutor().execute(currentSql, false);
			if (!ok) {
				handleConnexionError(cnxt, getNomLogique());
			}
			setPositioned(false);
			setActive(true);
			// Only a query declared in the context is refreshed at once after execution.
			if (WDHF_Contexte.getInstance().findDeclaration(getNomLogique()) != null) {
				refresh();
			}

		} else {
			long queryTempId = 0;
			if (!bVide) {
				queryTempId = cnxt.getTempQueryId();
			}
			if (filtreParams != null)
				sParams = (WDObjet[]) filtreParams.values().toArray(new WDObjet[0]);
			ok = executeOnConnection(queryTempId, taskType, taskSQLType == TYPE_SELECT, sParams, taskIndicatorCB, cancelCB);
		}

		// Runs on both paths, so values set on parameters apply to one execution only.
		renewParameters();
		executed = ok;
		return ok;
	}
	
	/**
	 * Returns null for an empty result so the caller falls back to parameter substitution; this
	 * cast requires the description to be a WDDescRequeteWDR.
	 */
	private String generateSql(SqlFormat format, DescRequete descRequetePrep, Map<String, WDObjet> filtreParams){
		String s=null;
		if(descRequetePrep!=null){
			s=((WDDescRequeteWDR)descRequetePrep).genererCodeSQL(format,filtreParams);
			if(StringUtils.isEmpty(s)) return null;
			if (debugMode){
				DebugLog.log(s);
			}
		}
		return s;
	}
	
	/**
	 * Runs the query in the native layer and, for a SELECT without a work callback, rebuilds the
	 * columns from the result description and re-parses the sort clause; a file id of -1 means the
	 * query is unknown there and returns false without running.
	 */
	private boolean executeOnConnection(long cnxtId, int taskType, boolean isSelect, WDObjet[] sParams,
			WDCallback workCB, WDCallback onSuccessCB) 
	{
		try {
			fileId = getJNI().getFileId(getNomLogique());
			if (fileId == -1L)
				return false;
			boolean ok;
			try{
				// On Android with a compiled query file, parameter values are sent instead of SQL
				// text.
				if(VersionUtils.getPlatform()==Platform.ANDROID && descRequete!=null && !StringUtils.isEmpty(descRequete.getNomFichierWDR())){
					// With a work callback the run may complete later, so isSelect is forced off
					// and columns are not loaded here.
					if (workCB!=null) {
						// with callbacks the columns are not loaded here
						isSelect = false;
						if (onSuccessCB!=null) {
							ok = getJNI().executeQuery(getContextId(), cnxtId, taskType,
									sParams, workCB, onSuccessCB);
						} else {
							ok = getJNI().executeQuery(getContextId(), cnxtId, taskType,
									sParams, workCB,null);
						}
					} else {
						ok = getJNI().executeQuery(getContextId(), cnxtId, taskType,
								sParams);
					}
				} else{
					if (workCB!=null) {
						isSelect = false;
						if (onSuccessCB!=null) {
							ok = getJNI().executeQuery(getContextId(), cnxtId, taskType,
									currentSql, workCB, onSuccessCB);
						} else {
							ok = getJNI().executeQuery(getContextId(), cnxtId, taskType,
									currentSql, workCB,null);
						}
					} else {
						ok = getJNI().executeQuery(getContextId(), cnxtId, taskType,
								currentSql);
					}
				}
			
			}  catch (WDJNIException e) {
				WDHF_Manager.handleException(e, getJNI());
				ok = false;
			}

			// Errors from the native layer are reported through WDHF_Manager, and the caller gets
			// false.
			if (!ok) {
				WDHF_Manager.handleError(getJNI());
			} else if (isSelect) {
				// Declared queries drop their previous columns; others keep them and addRubrique
				// skips names already present.
				if (WDHF_Contexte.getInstance().findDeclaration(getNomLogique()) != null) {
					rubriques.clear();
				}
				ResultColumn[] res = getJNI().getResultColumns(fileId);
				for (int i = 0; i < res.length; i++) {
					ResultColumn formatResCourant = res[i];
					String nomFichier = formatResCourant.getFileName();
					String nomChamp = formatResCourant.getName();
					String nomAlias = formatResCourant.getAlias();
					PageInfo fichier = WDHF_Contexte.getInstance().getFileByPhysicalName(nomFichier);
					ColumnDefinition field = null;
					if (fichier != null) {
						// The source column is looked up by alias when there is one, otherwise by
						// name; hidden columns are not copied and fall back to a plain column of
						// the result type.
						ColumnDefinition source = fichier.getRubrique(!StringUtils.isEmpty(nomAlias) ? nomAlias : nomChamp);
						if (source != null) {
							if (!source.isHidden()) {
								field = source.copy();
								field.setName(nomChamp);
								field.setFileName(fichier.getNomLogique());
							}
						}
					}
					if (field == null) {
						field = new ColumnDefinition(nomChamp, formatResCourant.getType());
					}
					// An alias different from the column name is kept as the column's expression.
					if (!StringUtils.isEmpty(nomAlias) && !nomChamp.equalsIgnoreCase(nomAlias)) {
						field.setExpression(nomAlias);
					}
					field.setSize(formatResCourant.getSize());
					addRubrique(field);
				}
				// Runs after the columns exist, because parseOrderBy resolves sort items against
				// them.
				parseOrderBy(currentSql);
			}
			return ok;
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, getJNI());
			return false;
		}
	}

	/**
	 * Same as the full form without work or success callbacks.
	 */
	public boolean executeRequete(String where, int taskType, WDObjet[] params, 
			boolean isSQLPrete) throws WDException {
		return executeRequete(where, taskType, params, isSQLPrete, null, null);
	}
	
	/**
	 * Runs currentSql as it stands, without parsing or parameter substitution, then loads the
	 * columns on success; sParams is not sent.
	 */
	public boolean executeOnConnectionSimple(final long cnxtId, final int taskType, WDObjet[] sParams) 			
	{
		try {
			fileId = getJNI().getFileId(getNomLogique());
			if (fileId != -1L) {
				boolean ok;
				try {
					ok = getJNI().executeQuery(getContextId(), cnxtId,
							taskType, currentSql);
				} catch (WDJNIException e) {
					WDHF_Manager.handleException(e, getJNI());
					ok = false;
				}
			
				if (!ok) {
					WDHF_Manager.handleError(getJNI());
				} else {
					loadFields();
				}
				executed = ok;
				renewParameters();
				return ok;
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, getJNI());
		}
		return false;
	}

	/**
	 * Rebuilds the columns from the result description of fileId, copying definitions of known
	 * files and creating plain columns otherwise, then re-parses the sort clause when there is
	 * SQL; needs fileId set by a previous execution.
	 */
	public final void loadFields() {
		try {
			if (WDHF_Contexte.getInstance().findDeclaration(getNomLogique()) != null) {
				rubriques.clear();
			}
			ColumnDefinition field;
			PageInfo fichier = null;
			String nomFichier, nomChamp;
			ResultColumn[] res = getJNI().getResultColumns(fileId);
			for (int i = 0; i < res.length; i++) {
				ResultColumn formatResCourant = res[i];
				nomFichier = formatResCourant.getFileName();
				nomChamp = formatResCourant.getName();
				
				fichier = WDHF_Contexte.getInstance().getFileByPhysicalName(nomFichier);
				if (fichier != null) {
					field = fichier.getRubrique(nomChamp);
					if (field != null) {
						field = field.copy();
						field.setFileName(fichier.getNomLogique());
						addRubrique(field);
						continue;
					}
				}
				addRubrique(new ColumnDefinition(nomChamp, formatResCourant.getType()));
			}
			
			if (!StringUtils.isEmpty(currentSql)) {
				parseOrderBy(currentSql);
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, getJNI());
		}
	}
	
	@Override
	public boolean open(String s, int i) {
		// No file is opened; a query only records that it is open.
		opened = true;
		
		return opened;
	}

	/**
	 * Decides the statement kind from keyword prefixes first and regex matches next; text that
	 * fits none of them counts as a SELECT.
	 */
	private int getSqlType() {
		String type = currentSql.trim().toUpperCase();
		if (type.startsWith(literals[14])) {
			return TYPE_SELECT;
		} else if (type.startsWith(literals[10])) {
			return TYPE_UPDATE;
		} else if (type.startsWith(literals[13])) {
			return TYPE_DELETE;
		} else if (type.startsWith(literals[5])) {
			return TYPE_INSERT;
		} else if (type.matches(literals[9])) {
			return TYPE_EXECUTE;
		} else if (type.matches(literals[12])) {
			return TYPE_UNION;
		}  else if (type.matches(literals[15])) {
			return TYPE_CALL;
		} else if (type.matches(literals[11])) {
			return TYPE_COUNT;
		} else {
			return TYPE_SELECT;
		}
	}

	/**
	 * Pattern getters compile their regex on first use with DOTALL and CASE_INSENSITIVE and cache
	 * it in a static field shared by all queries.
	 */
	private static final Pattern getOrderByPattern()
	{
		if(orderByPattern==null){
			orderByPattern=Pattern.compile(literals[44],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		return orderByPattern;
	}
	
	private static Pattern orderByPattern=null;
	
	private static final Pattern getUnresolvedPattern()
	{
		if(unresolvedPattern==null){
			unresolvedPattern=Pattern.compile(literals[0],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		return unresolvedPattern;
	}
	
	private static Pattern unresolvedPattern=null;
	
	private static final Pattern getStatementPattern()
	{
		if(statementPattern==null){
			statementPattern=Pattern.compile(literals[34],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		return statementPattern;
	}
	private static Pattern statementPattern=null;
	
	private static final Pattern getSeparatorPattern()
	{
		if(separatorPattern==null){
			separatorPattern=Pattern.compile(literals[27],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		return separatorPattern;
	}
	
	private static Pattern separatorPattern=null;

	private static final Pattern getConditionPattern()
	{
		if(conditionPattern==null){
			conditionPattern=Pattern.compile(literals[1],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		return conditionPattern;
	}
	
	private static Pattern conditionPattern=null;
	
	private static final Pattern getFieldRefPattern()
	{
		if(fieldRefPattern==null){
			fieldRefPattern=Pattern.compile(literals[32],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		return fieldRefPattern;
	}
	
	private static Pattern fieldRefPattern=null;
	
	private static final Pattern getSubqueryPattern()
	{
		if(subqueryPattern==null){
			subqueryPattern=Pattern.compile(literals[2],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		return subqueryPattern;
	}
	
	private static Pattern subqueryPattern=null;


	private static final Pattern getTableRefPattern()
	{
		if(tableRefPattern==null){
			tableRefPattern=Pattern.compile(literals[33],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		return tableRefPattern;
	}
	
	private static Pattern tableRefPattern=null;
	
	private static final Pattern getValuesPattern()
	{
		if(valuesPattern==null){
			valuesPattern=Pattern.compile(literals[31],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		return valuesPattern;
	}
	
	private static Pattern valuesPattern=null;
	

	/**
	 * Types a computed column: when the target pattern's group 2 names a field (optionally
	 * "table.field") of a parsed table, that field's type is returned; otherwise the wildcard
	 * pattern gives 100 and anything else gives 2.
	 */
	private int getFieldType(String fieldName) {
		if(fieldTargetPattern==null){
			fieldTargetPattern=Pattern.compile(literals[16],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		Matcher m = fieldTargetPattern.matcher(fieldName.trim());
		if (m.find() && m.groupCount() > 1) {
			String nomTable = null;
			String nomRubrique = m.group(2);
			int pos = nomRubrique.indexOf('.');
			if (pos >= 0) {
				nomTable = nomRubrique.substring(0, pos);
				nomRubrique = nomRubrique.substring(pos + 1);
			}
			PageInfo fichier;
			for (Iterator itFichiers = tableAliases.values().iterator(); itFichiers.hasNext();) {
				String nomFichier = itFichiers.next().toString();
				fichier = WDHF_Contexte.getInstance().getFile(nomFichier);
				if (fichier.getRubrique(nomRubrique) != null) {
					// A qualified name only matches a file whose logical name equals the
					// qualifier, case ignored.
					if (nomTable != null) {
						if (fichier.getNomLogique().equalsIgnoreCase(nomTable)){
							return fichier.getRubrique(nomRubrique).getType();
						}
					} else {
						return fichier.getRubrique(nomRubrique).getType();
					}
				}
			}
		}
		if(wildcardPattern==null){
			wildcardPattern=Pattern.compile(literals[17],Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		}
		m = wildcardPattern.matcher(fieldName.trim());
		if (m.find()) {
			return 100;
		}
		return 2;
	}

	private static Pattern fieldTargetPattern=null;
	private static Pattern wildcardPattern=null;		
		

	@Override
	public WDChaine getNomPhysique() {
		// Uses the base class physical name, not this class's own override based on the logical
		// name.
		return new WDChaine(super.getPhysicalName(false, null));
	}

	@Override
	public void setNomPhysique(String nomPhysique) {
	}

	/**
	 * Double.parseDouble also accepts forms such as "1e3", " 12 " with surrounding spaces, or
	 * "NaN", so these count as numeric too.
	 */
	private boolean isNumeric(String ichaine) {
		try {
			Double.parseDouble(ichaine);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public String getTableName() {
		// Only a single-table query has a table name; zero or several tables raise an error.
		if (tableAliases.size() == 0 || tableAliases.size() > 1) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(literals[42], new String[0]));

		}
		String fichier = tableAliases.values().iterator().next().toString();
		PageInfo file = WDHF_Contexte.getInstance().getFile(fichier);
		return file.getPhysicalName(true, null);
	}

	@Override
	public boolean isRequete() {
		return true;
	}

	@Override
	public Object[] getFields(ColumnDefinition excluded) {
		// With a parsed sort list, columns come in fieldNames order, except while SQL is being
		// built unless the excluded field is the primary sort field.
		if (hasSelectList && (!generatingSql || excluded == primaryField)) {
			ColumnDefinition[] ret = new ColumnDefinition[fieldNames.size()];
			Iterator itNoms = fieldNames.iterator();
			int ind = 0;
			while (itNoms.hasNext()) {
				ret[ind++] = getRubriqueSansCasse(itNoms.next().toString());
			}
			return ret;
		}
		return super.getFields(excluded);
	}
	
	@Override
	public String buildFieldList(Object[] fields, boolean quote) {
		// While SQL is generated the base list is returned once and the flag cleared; otherwise a
		// query with a sort list contributes no field list.
		if (hasSelectList) {
			if(generatingSql){
				generatingSql=false;
				return super.buildFieldList(fields, quote);
			}
			return "";
		} else {
			return super.buildFieldList(fields, quote);
		}
	}

	@Override
	public String buildSql(ColumnDefinition p_champ, boolean p_quote) {
		// Sets the flag read by getFields and buildFieldList; buildFieldList must follow this call
		// for the flag to apply.
		generatingSql = true;
		String sql = currentSql;
		// Unless hasSubquery matched, the existing sort clause is removed, since the caller
		// supplies its own order.
		return "" + (!isSimpleQuery ? applyOrderBy(sql, true, true) : sql) + literals[38] + getPhysicalName(false, null);
	}

	@Override
	public void addRubrique(ColumnDefinition f) {
		// First definition wins: later columns with the same name are dropped silently.
		if (getRubrique(f.getName()) != null)
			return;
		super.addRubrique(f);
	}

	// splits on commas that are not nested inside parentheses
	private Object[] splitArguments(String arguments) {
		// Commas inside parentheses stay, e.g. "f(a,b),c" gives "f(a,b)" and "c"; a trailing empty
		// piece, as in "a,", is not added.
		ArrayList list = new ArrayList();
		StringBuffer sb = new StringBuffer();
		int depth = 0;
		for (int i = 0; i < arguments.length(); i++) {
			char c = arguments.charAt(i);
			if (c == '(') {
				depth++;
				sb.append(c);
			} else if (c == ')') {
				depth--;
				sb.append(c);
			} else if (c == ',') {
				if (depth == 0) {
					list.add(sb.toString());
					sb = new StringBuffer();
				} else {
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		if (!sb.toString().equals("")) {
			list.add(sb.toString());
		}
		return list.toArray();
	}
	
	/**
	 * XORs each character with a key chosen by its index modulo 5 (index 7 uses 65, since 7 mod 5
	 * is 2) and interns the result; the array passed in is changed in place.
	 */
	private static String decode(char[] chars) {
		  int length=chars.length;
		  for (int i=0;length>i;i++) {
		    char c;
		    int key = 0;
		    c=chars[i];
		      key = (i%5) ;
		    chars[i] = (char) (c ^ (key == 0 ? 75:key == 1 ?72:key == 2 ?65:key == 3 ?117:112));
		  }
		  return new String(chars).intern();
		}
	/**
	 * A single character is first XORed with 'p'; longer texts pass through unchanged.
	 */
	private static char[] toChars(String text) {
		      char[] chars = text.toCharArray();
		      
		      if (chars.length == 1) {
		        chars[0] = (char) (chars[0] ^ 'p');
		      }
		      
		      return chars;
		}

	@Override
	public boolean close() {
		boolean ok=true;
		// Only native queries have a handle to close; every query has its parameters renewed and a
		// full reset.
		if (isNativeHF()) {
			ok = closeNative();
		} 
		renewParameters();
		reset(true);
		return ok;
	}

	/**
	 * Has no effect on a query that has not run.
	 */
	final void markPendingRefresh() {
		if (isExecuted()) {
			pendingRefresh = true;
		}
	}

	@Override
	public Rubrique getRubriqueSansCasseNiAccent(String nom) {
		// Falls back to parameters of the same name and raises an error naming the query when
		// neither exists.
		Rubrique rubrique = getRubriqueSansCasse(nom);
		if (rubrique == null) {
			rubrique = getParametre(nom);
			if(rubrique==null){
				WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(literals[18],nom,getNomLogique()));
			}
		}
		return rubrique;
	}

	@Override
	public WDObjet duplicate(boolean prototype) {
		WDRequeteHF copie = (WDRequeteHF) super.duplicate(prototype);
		// Cloned so that parsing on one copy does not change the other; the clones are shallow.
		if(tableAliases!=null) copie.tableAliases = (LinkedHashMap<String, String>) tableAliases.clone();
		if(primaryField!=null) copie.primaryField = getRubrique(primaryField.getName());
		if(extraFields!=null) copie.extraFields = (ArrayList) extraFields.clone();
		if(fieldNames!=null) copie.fieldNames = (ArrayList) fieldNames.clone();
		if (subRequetes!=null) {
			copie.subRequetes= new LinkedHashMap(((int)(subRequetes.size()/0.75)),0.75f);
			Iterator itNoms = subRequetes.keySet().iterator();
			while (itNoms.hasNext()) {
				String  nomParam = (String) itNoms.next();
				// Each parameter is copied through copyFor bound to the copy, so the copies do not
				// point back to this query.
				copie.subRequetes.put(nomParam, ((ParamField)subRequetes.get(nomParam)).copyFor(copie));
			}
		}
		return copie;
	}

	@Override
	public void release() {
		// Drops SQL, parameters and parsed lists; the query cannot run again until setCodeSql is
		// called.
		super.release();
		originalSql=null;
		currentSql=null;
		if (subRequetes!=null) {
			Iterator itParams =subRequetes.values().iterator();
			while(itParams.hasNext()){
				ParamField p=(ParamField) itParams.next();
				if(p!=null)p.release();
			}
			subRequetes.clear();
			subRequetes=null;
		}
		tableAliases=null;
		extraFields=null;
		fieldNames=null;
		descRequete=null;
	}

	/**
	 * Finds the main file of the statement: the description's first file when there is one,
	 * otherwise the word after the keyword that matches the statement kind; if that is not a file,
	 * table references are searched recursively, and an error is raised except for TYPE_COUNT.
	 */
	private PageInfo findSubRequete(int taskType,String where) throws WDException {
		
		// Defaults to the literal-free SQL so keywords inside strings are not matched.
		if(where==null)where=sqlWithoutLiterals;
		
		String nomTable=(descRequete!=null?descRequete.getNomFichier(0):"");
		if (StringUtils.isEmpty(nomTable)) {
			// the table name follows the statement keyword
			String token=literals[6];
			switch(taskType){
			case TYPE_INSERT : token= literals[5]; break; 
			case TYPE_UPDATE : token= literals[4]; break; 
			case TYPE_DELETE : token= literals[6]; break; 
			case TYPE_EXECUTE : token= literals[7]; break; 
			case TYPE_CALL : token= literals[7]; break; 
			case TYPE_UNION : token=literals[3]; break; 
			case TYPE_COUNT : token= literals[7]; break; 
			default: break;
			}
			int p1=where.toUpperCase().indexOf(token);
			StringBuffer sb= new StringBuffer();
			char[] spaces={};
			int startTableDef=p1+token.length();
			for (int i = startTableDef; i < where.length(); i++) {
				char c = where.charAt(i);
				if (Arrays.binarySearch(spaces, c)>=0) {
					if (sb.length()!=0) break;
					continue;
				}
				sb.append(c);
			}
			nomTable = sb.toString();
		}
		nomTable=nomTable.trim();
		PageInfo subfiche = WDHF_Contexte.getInstance().getFile(nomTable, false);
		if (subfiche==null) {
				// A nested table reference found by the pattern is resolved as a SELECT on its
				// group 1 text.
				while (true) {
					Matcher m = getTableRefPattern().matcher(where);
					if (!(m.find() && m.groupCount() > 1)) {
						break;
					}
					PageInfo subSubFile;
					if ((subSubFile=findSubRequete(TYPE_SELECT, m.group(1)))!=null) {
						return subSubFile;
					}
				}

				if (taskType!=TYPE_COUNT) WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(literals[8],nomTable));
		}

		return subfiche;
	}
	
	/**
	 * Replaces each parameter with a fresh ParamField of the same name and releases the old one;
	 * put on an existing key is not a structural change, so iterating the key set stays valid.
	 */
	private final void renewParameters(){
		if(subRequetes!= null){
			String pName;
			for (Iterator paramIt= subRequetes.keySet().iterator();paramIt.hasNext();) {
				pName = paramIt.next().toString();
				ParamField p = (ParamField) subRequetes.get(pName);
				
				subRequetes.put(pName, new ParamField(p.getName(),this ));
				if(p!=null)p.release();
			}
			
		}
		
	}

	/**
	 * Returns the live map, so changes by the caller affect this query.
	 */
	public LinkedHashMap getSubRequetes() {
		return subRequetes;
	}

	/**
	 * Lookup ignores case and accents; returns null when there are no parameters.
	 */
	public ParamField getParametre(String nom) {
		ParamField f=null;
		if (subRequetes!=null && subRequetes.size()>0) {
			String nomParam=StringUtils.removeAccents(nom.toLowerCase());
			f=(ParamField)subRequetes.get(nomParam);
		}
		return f;
	}

	private static boolean hasSubquery(String whereClause){
		Matcher m = getSubqueryPattern().matcher(whereClause);
		return m.find() && m.groupCount()>1;
	}

	/**
	 * Removes or extends the sort clause of baseSQL: with resetAllOrders the description's sort
	 * clause positions are cut out when available, otherwise the stored sort prefix is removed;
	 * without it, key fields in extraFields are appended after the prefix, e.g. fields a and b
	 * give the prefix followed by ",a,b" in SQL form.
	 */
	private String applyOrderBy(String baseSQL, boolean resetAllOrders, boolean addOtherHiddenFields) {

		if(resetAllOrders){
			if(descRequete!=null){
				WDDescRequeteWDR.Requete arbre=((WDDescRequeteWDR)descRequete).getRacineArbreSQL();
				if(arbre!=null){
					WDDescRequeteWDR.OrderBy clause=arbre.getClause(WDDescRequeteWDR.OrderBy.class);
					if(clause!=null){
						return	baseSQL.substring(0,clause.getPositionDebut())+baseSQL.substring(clause.getPositionFin());
					}
				}
			}
		}
		int pos = baseSQL.indexOf(orderByPrefix);
		if (pos < 0){
			return baseSQL;
		}
		if(resetAllOrders){
			return baseSQL.substring(0, pos) + baseSQL.substring(pos + orderByPrefix.length());
		} else {
			if (extraFields.size() > 0) {
				ColumnDefinition champ;
				StringBuffer extra = new StringBuffer(orderByPrefix);
				Iterator _iExtra = extraFields.iterator();
				while (_iExtra.hasNext()) {
					champ = getRubriqueSansCasse(_iExtra.next().toString());
					extra.append(',');
					extra.append(champ.toSql(addOtherHiddenFields));
				}
				baseSQL = baseSQL.substring(0, pos) + extra.toString() + baseSQL.substring(pos + orderByPrefix.length());
			}
		}
		return baseSQL;
		
	}

	/**
	 * Puts each non-null parameter value into currentSql in place of its placeholder, trying three
	 * placeholder forms and wrapping the escaped value to match; the index counts every parameter,
	 * null ones included, so the second parameter always uses index 1.
	 */
	private void substituteParams(SqlFormat format, Map<String, WDObjet> filtreParams) {
		
		int paramSubstitutedCount=0;
		for (Iterator _parmsKeys = filtreParams.keySet().iterator(); _parmsKeys.hasNext();) {
			String pName = _parmsKeys.next().toString();
			WDObjet pValue = filtreParams.get(pName);
			
			if (pValue!=null) {
				// value written as an SQL literal
				String unresolved=SqlFormat.echapper(pValue.getString());
				String sourceString=""+pName+""+paramSubstitutedCount+"";
				String sourceString2= literals[24] + pName + ""+ paramSubstitutedCount + literals[22];
				if (currentSql.contains(sourceString2)) {
					unresolved = literals[21] + unresolved + literals[23];
					sourceString=sourceString2;
				} else {
					sourceString2 = literals[24] + pName + "" + paramSubstitutedCount + "";
					if (currentSql.contains(sourceString2)) {
						unresolved = literals[21] + unresolved + "";
						sourceString=sourceString2;
					} else {
						sourceString2 = ""+pName+""+paramSubstitutedCount+literals[22];
						if (currentSql.contains(sourceString2)) {
							unresolved = ""+unresolved+literals[23];
							sourceString=sourceString2;
						} else if (!pValue.isNumerique()) {
							// For non-native connections a non-numeric value compared with a date
							// field is formatted as that field's date; the field is found by the
							// pattern built around the placeholder in the literal-free SQL.
							if (!isNativeHF()) {
								// the compared field decides how the value is formatted
								Pattern patternMine=Pattern.compile(StringUtils.format(literals[26], new String[]{StringUtils.escapeRegex(sourceString, false)}),Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
								Matcher matcherMine=patternMine.matcher(sqlWithoutLiterals);
								boolean isAfterDate=false;
								if (matcherMine.find() && matcherMine.groupCount()>1) {
									String fName=matcherMine.group(1);
									if (fName!=null) {
										ColumnDefinition f;
										if((f=(ColumnDefinition) WDIndirection.get2(fName, 6))!=null){
											if(f.isDate()){
												isAfterDate=true;
												unresolved=format.format(f,f.convert(pValue), 0);
											}
										}
									}
								}
								if(!isAfterDate)
									unresolved = ""+unresolved+"";
							} else {
								unresolved = ""+unresolved+"";
							}
						}
					}
				}
				currentSql = StringUtils.replace(currentSql, sourceString, unresolved);
			}
			paramSubstitutedCount++;
		}
		// Any placeholder left after substitution raises an error.
		_matcherSQL = getUnresolvedPattern().matcher(currentSql);
		if (_matcherSQL.find()) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(literals[25], new String[0]));
		}
	}

	@Override
	public ColumnDefinition getSearchField() {
		checkExecuted();
		if (searchField != null) {
			return searchField;
		}
		if (rubriques.size() == 0) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(literals[19], getNomLogique()));
		}
		ColumnDefinition champ = null;
		WDDescRequeteWDR.OrderBy clause = null;
		// A field named in the description's sort clause becomes the primary sort field; otherwise
		// the one from parseOrderBy is used.
		if (descRequete != null) {
			WDDescRequeteWDR.Requete racineArbreSQL = ((WDDescRequeteWDR) descRequete).getRacineArbreSQL();
			if (racineArbreSQL != null) {
				clause = racineArbreSQL.getClause(WDDescRequeteWDR.OrderBy.class);
				if (clause != null) {
					String nomOuAliasPremierFichier = clause.getNomOuAliasPremierFichier();
					if (!StringUtils.isEmpty(nomOuAliasPremierFichier)) {
						champ = getRubrique(nomOuAliasPremierFichier);
					}
				}
			}
			if (champ != null) {
				primaryField = champ;
			} else {
				champ = primaryField;
			}
		} else {
			champ = primaryField;
		}
		if (isNativeHF()) {
			// several sort items: use a synthetic key
			if ((clause != null && clause.getNbElement() > 1) || (extraFields != null && fieldCount > 1)) {
				champ = new ColumnDefinition(literals[20]);
				champ.setSize(0L);
				champ.setFile(this);
			}
		}
		// Fallback when nothing else is found: the column with the highest priority, the first one
		// winning ties.
		if (champ == null) {
			for (ColumnDefinition candidat : rubriques.values()) {
				if (champ == null || candidat.getPriority() > champ.getPriority()) {
					champ = candidat;
				}
			}
		}
		searchField = champ;
		return searchField;
	}

	@Override
	public WDBooleen getNullSupporte() {
		// A query supports nulls when any of its tables does.
		for (Object nom : tableAliases.values()) {
			PageInfo fichier = WDHF_Contexte.getInstance().getFile(nom.toString());
			if (fichier.getNullSupporte().getBoolean()) {
				return new WDBooleen(true);
			}
		}
		return new WDBooleen(false);
	}

	@Override
	public WDObjet chercherSousElement(String nom) {
		// Columns and members take precedence over parameters of the same name.
		WDObjet element = super.chercherSousElement(nom);
		if (element != null) {
			return element;
		}
		ParamField param = getParametre(nom);
		if (param != null) {
			return param;
		}
		return null;
	}

	public final String getOriginalSql() {
		return originalSql;
	}

	/**
	 * Raises an error naming the query when the last execution failed or none happened.
	 */
	public void checkExecuted() {
		if (!executed) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(literals[37], getNomLogique()));
		}
	}

	public final boolean isPendingRefresh() {
		return pendingRefresh;
	}

	public final boolean isExecuted() {
		return executed;
	}

}
