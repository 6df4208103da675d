/*
 * Produces MySQL statements from a page description. buildCreateTableSql walks the page's columns,
 * takes each column's text from buildColumnDefinition, and collects key and index clauses in a
 * second buffer that goes after the column list. Constraint and alter clauses join fixed fragments
 * with caller strings. queryFirstLong and isAutoIncrement run queries on the inherited connection
 * and store errorCode and errorMessage when a SQLException occurs, and mapErrorCode later
 * translates that stored code. All SQL text is read by index from sqlFragments, which is built
 * once at class load.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.SqlDialect;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

/**
 * Implémentation du {@link SqlDialect} pour MySQL.
 *
 */
public class MySqlDialect extends BaseDialect implements SqlDialect {

	/**
	 * Entries are referenced by numeric index throughout the class, so an entry must stay at its
	 * position.
	 */
	private static final String[] sqlFragments = {
			xorDecode(prepareKey("")),		// 0
			xorDecode(prepareKey("")),	// 1
			xorDecode(prepareKey("")),		// 2
			xorDecode(prepareKey("")),					// 3
			xorDecode(prepareKey("")),					// 4
			xorDecode(prepareKey("")),					// 5
			xorDecode(prepareKey("")),				// 6
			xorDecode(prepareKey("")),					// 7
			xorDecode(prepareKey("")),		// 8
			xorDecode(prepareKey("")),			// 9
			xorDecode(prepareKey("")),		// 10
			xorDecode(prepareKey("")),			// 11
			xorDecode(prepareKey("")),		// 12
			xorDecode(prepareKey("")),		// 13
			xorDecode(prepareKey("")),		// 14
			xorDecode(prepareKey("")),		// 15
			xorDecode(prepareKey("")),		// 16
			xorDecode(prepareKey("")),			// 17
			xorDecode(prepareKey("")),		// 18
			xorDecode(prepareKey("")),			// 19
			xorDecode(prepareKey("")),		// 20
			xorDecode(prepareKey("")),		// 21
			xorDecode(prepareKey("")),	// 22
			xorDecode(prepareKey("")),			// 23
			xorDecode(prepareKey("")),			// 24
			xorDecode(prepareKey("")),			// 25
			xorDecode(prepareKey("")),			// 26
			xorDecode(prepareKey("")),			// 27
			xorDecode(prepareKey("")),			// 28
			xorDecode(prepareKey("")),		// 29
			xorDecode(prepareKey("")),			// 30
			xorDecode(prepareKey("")),			// 31
			xorDecode(prepareKey("")),			// 32
			xorDecode(prepareKey("")),			// 33
			xorDecode(prepareKey("")),			// 34
			xorDecode(prepareKey("")),			// 35
			xorDecode(prepareKey("")),			// 36
			xorDecode(prepareKey("")),			// 37
			xorDecode(prepareKey(""))			// 38
	};


	public String getLimitClause(){
		return sqlFragments[31];
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#getDialectName()
	 */
	@Override
	public String getDialectName() {
		return sqlFragments[32];
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildCreateTableSql(fr.pcsoft.wdjava.database.hf.PageInfo)
	 */
	@Override
	public String[] buildCreateTableSql(PageInfo pPage) {
		// The statement begins with fragment 5 followed by the page name as returned by
		// getName(true, this).
		StringBuffer requete = new StringBuffer(sqlFragments[5]) ;
		requete.append(pPage.getName(true,this));
		requete.append("");
		// Key and index clauses go into their own buffer so they can follow all column
		// definitions. clePrimaireExiste records whether a primary clause has already opened.
		StringBuffer bufClePrimaire = new StringBuffer();
		boolean clePrimaireExiste = false;
		Iterator<ColumnDefinition> enumChamps = pPage.getColumns().values().iterator() ;
		ColumnDefinition	pChpInfo ;
		while (enumChamps.hasNext()) {
			pChpInfo = enumChamps.next() ; 
			// Composite-key entries get no column definition; they contribute only their key
			// clause further down.
			if (pChpInfo.isCompositeKey()==false)
			{
				requete.append(buildColumnDefinition(pPage,pChpInfo));
				requete.append(sqlFragments[0]);
			}
			// The first primary key opens with fragment 1 and sets the flag; any later primary key
			// gets fragment 2.
			if (pChpInfo.isPrimaryKey()==true) {
				if (clePrimaireExiste==true) {
					bufClePrimaire.append(sqlFragments[2]);
				} else {
					bufClePrimaire.append(sqlFragments[1]);
					clePrimaireExiste = true;
				}
			} else if (pChpInfo.isIdentifier() == false) {
				// For a column that is neither primary nor an identifier, key type 1 adds fragment
				// 2, key type 2 adds fragment 4, and any other key type adds nothing here.
				if (pChpInfo.getKeyType() == 1) {
					bufClePrimaire.append(sqlFragments[2]);
				} else if (pChpInfo.getKeyType() == 2) {
					bufClePrimaire.append(sqlFragments[4]);
				}
			} else {
				// An identifier column opens the primary clause with fragment 1 only when no
				// primary key has been seen and the page reports none. Otherwise it gets fragment
				// 2.
				if (clePrimaireExiste==true || pPage.hasPrimaryKey()==true) {
					bufClePrimaire.append(sqlFragments[2]);
				} else {
					bufClePrimaire.append(sqlFragments[1]);
					clePrimaireExiste = true;
				}
			}
			// The component names are joined with fragment 0 between them; j keeps the separator
			// off the first name.
			if (pChpInfo.isCompositeKey()== true) { // clé composée : liste des rubriques qui la composent
				bufClePrimaire.append(pChpInfo.getName(true,this));
				bufClePrimaire.append("");
				Iterator<String> itComposantes = pChpInfo.getComponents().keySet().iterator() ;
				int j =0 ;
				while (itComposantes.hasNext()) {
					if (j>0 ) bufClePrimaire.append(sqlFragments[0]);
					bufClePrimaire.append(itComposantes.next()) ;
					j++;
				}
				bufClePrimaire.append("");
			} else if (pChpInfo.isIndexed() == true || pChpInfo.isPrimaryKey() == true) {
				bufClePrimaire.append("");
				bufClePrimaire.append(pChpInfo.getName(true, this));
				int typeChp = pChpInfo.getType();
				// For types 2 and 39 larger than 256, the index entry carries the size; for
				// example, size 300 appends "300" and then fragment 3. Smaller sizes and other
				// types get no size.
				if ((typeChp == 2 || typeChp == 39) && pChpInfo.getSize() > 256 ) {
					bufClePrimaire.append("");
					bufClePrimaire.append(pChpInfo.getSize());
					bufClePrimaire.append(sqlFragments[3]);
				} else {
					bufClePrimaire.append("");
				}
			}
		}
		// A single trailing character 44 (',') is removed from the trimmed column list so the key
		// clauses can follow it directly.
		String requeteFinPartie1 = requete.toString().trim();
		if (requeteFinPartie1.lastIndexOf(44)==requeteFinPartie1.length()-1) requeteFinPartie1=requeteFinPartie1.substring(0, requeteFinPartie1.length()-1);
		requete = new StringBuffer(requeteFinPartie1);
		requete.append(bufClePrimaire.toString().trim());
		requete.append("");
		// The method always returns exactly one statement in the array.
		return new String[] {requete.toString()};
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildColumnDefinition(fr.pcsoft.wdjava.database.hf.PageInfo, fr.pcsoft.wdjava.database.hf.ColumnDefinition)
	 */
	@Override
	public String buildColumnDefinition(PageInfo pPage, ColumnDefinition pChamp) {
		// returnSuffixeChampsOk is cleared for the over-256 branch of types 2 and 39 and for types
		// 24 and 38, so these columns never receive the default-value suffix.
		StringBuffer sb = new StringBuffer("");
		boolean returnSuffixeChampsOk = true;
		sb.append(pChamp.getName(true,this)) ;
		sb.append(" ");

		int typeChampCourant = pChamp.getType() ;
		// Type codes that are not listed add nothing after the name and space. Types 5 and 35
		// share fragment 24. Type 28 always writes fragment 29 with its size, whatever that size
		// is.
		switch(typeChampCourant) {
		case 2 :
		case 39 :
			int taille = pChamp.getSize();
			// A size of 256 or less uses fragment 29 plus the size, for example 100 gives fragment
			// 29 then "100". A size of 257 or more switches to fragment 19 and drops any default.
			if (taille<=256) {
				sb.append(sqlFragments[29]);
				sb.append(taille);
				sb.append("");
			} else {
				sb.append(sqlFragments[19]);
				returnSuffixeChampsOk = false ;
			}
			break;
		case 3 :
			sb.append(sqlFragments[8]);
			break;
		case 4 :
		case 37 :
			sb.append(sqlFragments[17]);
			break;
		case 5 :
			sb.append(sqlFragments[24]);
			break;
		case 6 :
			sb.append(sqlFragments[13]);
			break;
		case 7 :
			sb.append(sqlFragments[16]);
			break;
		case 9 :
			sb.append(sqlFragments[20]);
			break;
		case 11 :
			sb.append(sqlFragments[23]);
			break;
		case 12 :
			sb.append(sqlFragments[18]);
			break;
		case 14 :
			sb.append(sqlFragments[14]);
			break;
		case 17:
		case 41 :
			sb.append(sqlFragments[15]);
			break;
		case 24 :
			sb.append(sqlFragments[26]);
			returnSuffixeChampsOk = false ;
			break;
		case 25 :
			sb.append(sqlFragments[11]);
			break;
		case 26 :
			sb.append(sqlFragments[9]);
			break;
		case 27 :
			sb.append(sqlFragments[21]);
			break;
		case 28 :
			sb.append(sqlFragments[29]);
			sb.append(pChamp.getSize());
			sb.append("");
			break;
		case 29 :
		case 40 :
			sb.append(sqlFragments[12]);
			break;
		case 30 :
			sb.append(sqlFragments[28]);
			break;
		case 34 :
			sb.append(sqlFragments[30]);
			break;
		case 35 :
			sb.append(sqlFragments[24]);
			break;
		case 36 :
			sb.append(sqlFragments[25]);
			break;
		case 38 :
			sb.append(sqlFragments[27]);
			returnSuffixeChampsOk = false ;
			break;
		}
		// The default value takes priority: a column with a usable default gets only fragment 22
		// and the formatted value. Fragment 10 is added for auto-increment only when no default is
		// written.
		if (pChamp.getDefaultValue()!= null && returnSuffixeChampsOk == true){
			sb.append(sqlFragments[22]);
			sb.append(formatDefaultValue(pChamp,pChamp.getDefaultValue(),0));
		} else if(pChamp.isAutoIncrement()==true) {
			sb.append(sqlFragments[10]);
		}
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildConstraint(java.lang.String, java.lang.String, java.lang.String, java.lang.String, long, long, java.lang.String, boolean)
	 */
	@Override
	public String buildConstraint(String pRequete, String pNomFic, String pNomChampSource, String pNomChampCible, long pCardInit, long pCardFin, String pDeleteAction, boolean pNotNull) {
		// Pieces are appended in this order: fragment 35, request, fragment 34, file, source
		// field, target field, fragment 33, initial cardinality, fragment 0, final cardinality.
		StringBuffer sb = new StringBuffer("");
		sb.append(sqlFragments[35]);
		sb.append(pRequete);
		sb.append(sqlFragments[34]);
		sb.append(pNomFic);
		sb.append(pNomChampSource);
		sb.append(pNomChampCible);
		sb.append(sqlFragments[33]);
		sb.append(pCardInit);
		sb.append(sqlFragments[0]);
		sb.append(pCardFin);
		return sb.toString();
	}

	/**
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#queryFirstLong(PageInfo, fr.pcsoft.wdjava.database.hf.ColumnDefinition)
	 * @see fr.pcsoft.wdjava.database.hf.ColumnDefinition
	 */
	@Override
	public long queryFirstLong(PageInfo pPage, ColumnDefinition pChamp) {
		Statement stmt=null;
		try
		{
			// The query is fragment 7, the column, fragment 6, then the table. It returns the
			// first row's first column as a long, or 0 when no row comes back.
			StringBuffer requete = new StringBuffer()
			.append(sqlFragments[7]).append(pChamp.getName(true,this))
			.append(sqlFragments[6]).append(pPage.getName(true, this));
			stmt = connection.createStatement() ;
			stmt.executeQuery(requete.toString());
			return stmt.getResultSet().next() ? stmt.getResultSet().getLong(1) : 0 ;
		}
		catch(SQLException e) {
			errorCode = e.getErrorCode() ;
			errorMessage = e.getLocalizedMessage() ;
			// A SQLException stores its code and message and yields -1. A failure while closing in
			// the finally block does the same, and that return overrides any value from the try
			// block.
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


	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#isAutoIncrement(fr.pcsoft.wdjava.database.hf.PageInfo, fr.pcsoft.wdjava.database.hf.ColumnDefinition)
	 */
	@Override
	public boolean isAutoIncrement(PageInfo pPage, ColumnDefinition pId) {
		Statement stmt=null;
		try
		{
			// The query is fragments 37, 34 and 36 around the column and table names. The answer
			// is read from the result set metadata of column 1, not from the row data.
			StringBuffer requete = new StringBuffer()
			.append(sqlFragments[37]).append(pId.getName(true,this))
			.append(sqlFragments[34]).append(pPage.getName(true, this))
			.append(sqlFragments[36]);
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
					// A close failure is recorded in errorCode and errorMessage, but the value
					// returned by the try or catch block still stands.
					stmt.close();
				} catch (SQLException e) {
					errorCode = e.getErrorCode() ;
					errorMessage = e.getLocalizedMessage() ;
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildAlterClause(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
	 */
	@Override
	public String buildAlterClause(String pRequete, String pNomFic, String pNomChamp, String pSuffixe, int pOrdre) {
		StringBuffer	sb = new StringBuffer("")	;
		sb.append(sqlFragments[35]);
		sb.append(pRequete);
		sb.append(sqlFragments[34]);
		sb.append(pNomFic);
		sb.append(pNomChamp);
		sb.append(pSuffixe);

		// The ordering part (fragment 33 and pOrdre) is added only when pOrdre is 0 or more, so -1
		// means no ordering.
		if (pOrdre>-1)
		{
			sb.append(sqlFragments[33]);
			sb.append(pOrdre);
		}
		return sb.toString()	;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#prefixName(java.lang.String)
	 */
	@Override
	public String prefixName(String pNom) {
		return sqlFragments[38]+pNom ;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.dialect.BaseDialect#qualifyName(String,int)
	 */
	@Override
	public boolean qualifyName(String pNom, int pTaille) {
		// A positive size is appended after fragment 33 before the base check; for example,
		// ("nom", 20) becomes "nom" + fragment 33 + "20". A size of zero or less leaves the name
		// unchanged.
		if (pTaille > 0) {
			pNom = pNom + sqlFragments[33] + pTaille;
		}
		return super.qualifyName(pNom,pTaille) ;
	}

	/**
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#mapErrorCode()
	 */
	@Override
	public int mapErrorCode() {
		// This reads the code stored by the last failed operation on this object. 1062 maps to 1,
		// 1146 to 70018, 1054 to 3, and every other code, including 0, to 99.
		switch(errorCode)
		{
		case 1062:	return 1 ;
		case 1146:	return 70018 ;
		case 1054:	return 3 ;
		}
		return 99 ;
	}

	/**
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#supportsAutoIncrement()
	 */
	@Override
	public boolean supportsAutoIncrement() {
		return true ;
	}

	/**
	 * Décodage XOR d'un fragment chiffré
	 */
	private static String xorDecode(char[] text) {
		// Each character is XORed in place with a value chosen by its index modulo 5; for example,
		// index 6 gives 6 % 5 = 1 and uses '^'. The input array is changed, and the result is
		// interned.
		int len = text.length;
		for (int i = 0; i<len; i++) {
			switch(i%5) {
			case 1:
				text[i] = (char) (text[i] ^ '^');
				break;
			case 2:
				text[i] = (char) (text[i] ^ 8);
				break;
			case 3:
				text[i] = (char) (text[i] ^ 'X');
				break;
			case 4:
				text[i] = (char) (text[i] ^ '`');
				break;
			case 0:
			default:
				text[i] = (char) (text[i] ^ 'u');
				break;

			}
		}
		return new String(text).intern();
	}

	/**
	 * Pré-masque le premier caractère d'un fragment de moins de 2 caractères
	 */
	private static char[] prepareKey(String key) {
		// Only a one-character key is pre-XORed here, with '`'. xorDecode then applies 'u' at
		// index 0 on top of it.
		char[] text = key.toCharArray();
		if (text.length == 1) {
			text[0] =(char) (text[0] ^ '`');
		}
		return text;
	}
}
