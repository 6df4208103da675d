/*
 * Adapts the base dialect to SQLite. Constraint, alter, create-table and column-definition SQL,
 * name prefixing and value conversion are delegated to SqlDialectHelper. This class rewrites the
 * database name before connecting, maps two type codes, and runs the first-value and
 * auto-increment queries on the inherited connection. Exception messages are turned into numeric
 * codes by mapSqlException, while query failures store errorCode and errorMessage, which
 * mapErrorCode returns unchanged.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.sqlite.SqlDialectHelper;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Implémentation du {@link SqlDialect} s'appuyant sur {@link SqlDialectHelper}.
 */
public class SqliteDialect extends BaseDialect implements SqlDialect {

	/**
	 * Methods read entries by index: 0 and 1 for queryFirstLong, 3 to 5 for isAutoIncrement, 6 to
	 * 8 for connectDatabase, 9 and 10 for mapSqlException, 2 for getTypeName and 11 for the
	 * dialect name.
	 */
	private static final String[] sqlFragments = {
			xorDecode(prepareKey("")),	// [0]
			xorDecode(prepareKey(""))	,// [1]
			xorDecode(prepareKey("")),				// [2]
			xorDecode(prepareKey("")),				// [3]
			xorDecode(prepareKey("")),				// [4]
			xorDecode(prepareKey("")),				// [5]
			xorDecode(prepareKey("")),			// [6]
			xorDecode(prepareKey("")),		// [7]
			xorDecode(prepareKey("")),			// [8]
			xorDecode(prepareKey("")),				// [9]
			xorDecode(prepareKey("")),	// [10]
			xorDecode(prepareKey(""))	// [11]
	};

	/**
	 * Complète le nom de la base avant la connexion.
	 * @see fr.pcsoft.wdjava.database.hf.dialect.BaseDialect#connectDatabase(String, String, String, String, String)
	 */
	@Override
	public boolean connectDatabase(String pNomBase, String pLogin, String pPass, String pServeur, String pClasseName)  {
		// pNomBase and pServeur must be non-null because equals and indexOf are called on them.
		// With an empty base name, the name is built from the server, or from the APK name plus
		// fragment 8 when the server is also empty. A server without a '.' gets fragment 8
		// appended, and the result is prefixed with fragment 6.
		if (pNomBase.equals("")) {
			if (pServeur.equals("")) pServeur = AppContext.getInstance().getProject().getNomAPK() + sqlFragments[8] ;
			if (pServeur.indexOf('.')==-1) pServeur+=sqlFragments[8] ;
			pNomBase = sqlFragments[6]+pServeur ;
		} else if (!pNomBase.toLowerCase().startsWith(sqlFragments[7])) {
			pNomBase = sqlFragments[6]+pNomBase ;
		}
		return super.connectDatabase(pNomBase, pLogin, pPass, pServeur, pClasseName) ;
	}


	/**
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildConstraint(
	 *  java.lang.String, java.lang.String, java.lang.String, java.lang.String, long, long, java.lang.String, boolean)
	 */
	@Override
	public String buildConstraint(String pRequete, String pNomFic, String pNomChampSource, String pNomChampCible, long pCardInit, long pCardFin, String pDeleteAction, boolean pNotNull)
	{
		return SqlDialectHelper.buildConstraint(pRequete, pNomFic, pNomChampSource, pNomChampCible, pCardInit, pCardFin, pDeleteAction, pNotNull);
	}

	/**
	 * @param value
	 * @param pType
	 * @return
	 */
	@Override
	public Object convertValue(Object value, int pType) {
		return SqlDialectHelper.convertValue(value, pType);
	}

	/** Types en sqlite.
	 * @return
	 */
	@Override
	public String getTypeName(int pTypeChp){
		// Type codes 42 and 44 share fragment 2; every other code is resolved by BaseDialect.
		switch(pTypeChp) {
		case 42:
		case 44:
			return sqlFragments[2];
		default: return super.getTypeName(pTypeChp);
		}
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildAlterClause(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
	 */
	@Override
	public String buildAlterClause(String pRequete, String pNomFic, String pNomChamp, String pSuffixe, int pOrdre) {
		return SqlDialectHelper.buildAlterClause(pRequete, pNomFic, pNomChamp, pSuffixe, pOrdre) ;
	}

	/**
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildCreateTableSql(fr.pcsoft.wdjava.database.hf.PageInfo)
	 */
	@Override
	public String[] buildCreateTableSql(PageInfo pPage) {
		return SqlDialectHelper.buildCreateTableSql(pPage);
	}

	/**
	 * @param pName
	 * @return
	 */
	@Override
	public String prefixName(String pName) {
		return SqlDialectHelper.prefixName(pName);
	}

	/**
	 *
	 *
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#isAutoIncrement(fr.pcsoft.wdjava.database.hf.PageInfo,
	 *      fr.pcsoft.wdjava.database.hf.ColumnDefinition)
	 * @see fr.pcsoft.wdjava.database.hf.PageInfo
	 */
	@Override
	public boolean isAutoIncrement(PageInfo pPage, ColumnDefinition pId) {
		Statement stmt=null;
		try
		{
			// The query is fragment 5, the column, fragment 3, the table, then fragment 4. The
			// answer comes from the metadata of column 1; a SQLException stores its code and
			// message and yields false.
			StringBuffer requete = new StringBuffer()
			.append(sqlFragments[5]).append(pId.getName(true,this))
			.append(sqlFragments[3]).append(pPage.getName(true, this))
			.append(sqlFragments[4]);
			stmt = connection.createStatement() ;
			stmt.executeQuery(requete.toString());

			return stmt.getResultSet().getMetaData().isAutoIncrement(1);
		} catch(SQLException e) {
			errorCode = e.getErrorCode() ;
			errorMessage = e.getLocalizedMessage() ;
			return false ;
		}
		finally {
			if(stmt!=null) {
				try {
					// A close failure is recorded, but the result from the try or catch block is
					// kept.
					stmt.close();
				} catch (SQLException e) {
					errorCode = e.getErrorCode() ;
					errorMessage = e.getLocalizedMessage() ;
				}
			}
		}
	}

	/**
	 * @return
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#getDialectName()
	 */
	@Override
	public String getDialectName(){
		return sqlFragments[11] ;
	}

	/**
	 * Décodage XOR d'un fragment chiffré
	 */
	private static String xorDecode(char[] text) {
		int len = text.length;
		for (int i = 0; i < len; i++) {
			switch(i%5) {
			case 1:
		        text[i] = (char) (text[i] ^ '*');
				break;
			case 2:
				text[i] = (char) (text[i] ^ 'w');
				break;
			case 3:
				text[i] = (char) (text[i] ^ 'w');
				break;
			case 4:
				text[i] = (char) (text[i] ^ 'u');
				break;
			case 0:
			default:
				text[i] = (char) (text[i] ^ '\027');
				break;

			}
		}
		return new String(text).intern();
	}

	/**
	 * Pré-masque le premier caractère d'un fragment de moins de 2 caractères
	 */
	private static char[] prepareKey(String key) {
		char[] text = key.toCharArray();
		if (text.length == 1) {
			text[0] =(char) (text[0] ^ 'u');
		}
		return text;
	}

	/**
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#queryFirstLong(fr.pcsoft.wdjava.database.hf.PageInfo, fr.pcsoft.wdjava.database.hf.ColumnDefinition)
	 */
	@Override
	public long queryFirstLong(PageInfo pPage, ColumnDefinition pChamp) {
		Statement stmt=null;
		try
		{
			// The query is fragment 1, the column, fragment 0, then the table. It yields the first
			// row's first column, or 0 with no rows. A SQLException, including one raised when
			// closing, stores the error and yields -1.
			StringBuffer requete = new StringBuffer()
			.append(sqlFragments[1]).append(pChamp.getName(true,this))
			.append(sqlFragments[0]).append(pPage.getName(true, this));
			stmt = connection.createStatement();
			stmt.executeQuery(requete.toString());
			return stmt.getResultSet().next() ? stmt.getResultSet().getLong(1) : 0 ;
		}
		catch(SQLException e) {
			errorCode = e.getErrorCode() ;
			errorMessage = e.getLocalizedMessage() ;
			return -1 ;
		} finally {
			if(stmt!=null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					errorCode = e.getErrorCode() ;
					errorMessage = e.getLocalizedMessage() ;
					return -1 ;
				}
			}
		}
	}

	/**
	 * @see fr.pcsoft.wdjava.database.hf.dialect.BaseDialect#mapSqlException(SQLException)
	 */
	@Override
	protected int mapSqlException(SQLException pSQLE) {
		// The message is lowercased before matching, and getMessage must not be null. The prefix
		// test runs first, so a message that matches both fragments maps to 70018. A match on
		// fragment 10 alone gives 1, and anything else gives 99.
		String msgEx = pSQLE.getMessage().toLowerCase();
		if (msgEx.startsWith(sqlFragments[9])) {
			return 70018 ;
		} else if (msgEx.indexOf(sqlFragments[10])>=0) {
			return 1 ;
		}
		return 99 ;
	}

	/**
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#mapErrorCode()
	 */
	@Override
	public int mapErrorCode() {
		// The stored code is returned with no translation, unlike the MySQL dialect's table.
		return errorCode;
	}

	/**
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildColumnDefinition(fr.pcsoft.wdjava.database.hf.PageInfo, fr.pcsoft.wdjava.database.hf.ColumnDefinition)
	 */
	@Override
	public String buildColumnDefinition(PageInfo pPage, ColumnDefinition pChamp) {
		return SqlDialectHelper.buildColumnDefinition(pPage,pChamp);
	}

	/**
	 * Both requirement checks return false for this dialect.
	 */
	@Override
	public boolean requiresPrimaryKeyColumn() {
		return false ;
	}

	@Override
	public boolean requiresSchemaPrefix() {
		return false ;
	}

	/**
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#supportsAutoIncrement()
	 */
	@Override
	public boolean supportsAutoIncrement() {
		return true ;
	}

}
