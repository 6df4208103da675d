/*
 * Provides a minimal SQL dialect. buildKeyList lists a page's column names after a leading space,
 * buildAlterClause joins fixed fragments with the caller's pieces, and two getters return fixed
 * fragments. Each of the remaining overrides returns null, 0 or false. All text comes from the
 * sqlFragments table, which is built once at class load by passing each entry through prepareKey
 * and then xorDecode.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.SqlDialect;

import java.util.Iterator;

public class BaseSqlDialect extends BaseDialect implements SqlDialect {

	/**
	 * Methods read entries by position (0 to 5), so reordering or removing an entry changes every
	 * string built from it.
	 */
	private static final String[] sqlFragments = {
		xorDecode(prepareKey("")),  // [0]
		xorDecode(prepareKey("")),		// [1]
		xorDecode(prepareKey("")),		// [2]
		xorDecode(prepareKey("")),		// [3]
		xorDecode(prepareKey("")),		// [4]
		xorDecode(prepareKey(""))		// [5]
	};

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildKeyList(fr.pcsoft.wdjava.database.hf.PageInfo)
	 */
	@Override
	public String buildKeyList(PageInfo page)
	{
		// The result always starts with a space, so an empty column map yields " ". The counter i
		// limits the separator to the second and later names. Names follow the key order of the
		// map returned by getColumns.
		StringBuffer requete = new StringBuffer(" ") ;
		int i=0 ;
		Iterator<String> it = page.getColumns().keySet().iterator();
		while(it.hasNext()) {
			if ( i>0 ) requete.append("") ;
			requete.append("") ;
			requete.append(it.next()) ;
			requete.append("") ;
			i++ ;
		}
		return requete.toString();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#buildAlterClause(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
	 */
	@Override
	public String buildAlterClause(String pRequete, String pNomFic, String pNomChamp, String pSuffixe, int pOrdre) {
		// Pieces are appended in a fixed order: fragment 3, request, fragment 5, file, field,
		// suffix, fragment 2, order, fragment 4. pOrdre is written as a plain decimal, so -1
		// appears as "-1".
		StringBuffer	sb = new StringBuffer("")	;
		sb.append(sqlFragments[3])		;
		sb.append(pRequete)		;
		sb.append(sqlFragments[5])		;
		sb.append(pNomFic)		;
		sb.append(pNomChamp)	;
		sb.append(pSuffixe)	;
		sb.append(sqlFragments[2])		;
		sb.append(pOrdre)		;
		sb.append(sqlFragments[4])		;
		return sb.toString()	;
	}

	public String getIdentifierQuote(){
		return sqlFragments[0];
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.database.hf.SqlDialect#getDialectName()
	 */
	@Override
	public String getDialectName(){
		return sqlFragments[1];
	}

	/**
	 * Décodage XOR d'un fragment chiffré
	 */
	private static String xorDecode(char[] text) {
		// Each character is XORed in place with a value chosen by its index modulo 5; for example,
		// index 7 gives 7 % 5 = 2 and uses '\\'. The array passed in is modified, and the result
		// is interned so equal fragments share one String.
		int len = text.length;
		for (int i = 0; i<len; i++) {
			switch(i%5) {
			case 1:
				text[i] = (char) (text[i] ^ 'H');
				break;
			case 2:
				text[i] = (char) (text[i] ^ '\\');
				break;
			case 3:
				text[i] = (char) (text[i] ^ 'A');
				break;
			case 4:
				text[i] = (char) (text[i] ^ 11);
				break;
			case 0:
			default:
				text[i] = (char) (text[i] ^ 'Z');
				break;
			}
		}
		return new String(text).intern();
	}

	/**
	 * Pré-masque le premier caractère d'un fragment de moins de 2 caractères
	 */
	private static char[] prepareKey(String key) {
		// Only a one-character key is pre-XORed here with 11. xorDecode then applies 'Z' at index
		// 0, so that character gets both values. Longer or empty keys pass through unchanged.
		char[] text = key.toCharArray();
		if (text.length == 1) {
			text[0] =(char) (text[0] ^ 11);
		}
		return text;
	}

	/**
	 * These stubs give callers no SQL (null), error code 0, and no auto-increment support.
	 */
	@Override
	public String buildConstraint(String pRequete, String pNomFic, String pNomChampSource, String pNomChampCible, long pCardInit, long pCardFin, String pDeleteAction, boolean pNotNull){ return null; }
	@Override
	public String buildColumnDefinition(PageInfo	pPage,ColumnDefinition pChamp){ return null; } 
	
	
	@Override
	public long queryFirstLong(PageInfo pPage, ColumnDefinition pChamp) { return 0 ; }
	@Override
	public int mapErrorCode() { return 0 ;  }
	@Override
	public boolean isAutoIncrement(PageInfo pPage, ColumnDefinition pTypeChampPourNIdTable){ return false ; }
	@Override
	public boolean supportsAutoIncrement() { return false ; }
	@Override
	public String[] buildCreateTableSql(PageInfo pPage){ return null ; }
	@Override
	public String prefixName(String pNomSchemaPourNomTable){ return null ; }

}
