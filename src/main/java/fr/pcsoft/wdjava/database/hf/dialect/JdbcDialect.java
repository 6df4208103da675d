/*
 * Generates SQL text for a JDBC-backed database from column and table descriptions, and handles a
 * few connection-level tasks. All SQL pieces come from a static table of text fragments that the
 * static initializer builds once, before any method runs. Each builder method picks pieces from
 * that table by fixed index. buildCreateTableSql calls buildColumnDefinition for each column, and
 * buildConstraint hands its arguments on to buildAlterClause. JDBC failures in queryFirstLong are
 * stored in the inherited errorCode and errorMessage fields instead of being thrown.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.SqlDialect;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implémentation du {@link fr.pcsoft.wdjava.database.hf.SqlDialect} pour s'intégrer avec une base de donnée qui supporte les drivers
 * jdbc.
 */
public class JdbcDialect extends BaseDialect implements SqlDialect {
    /**
     * Format passed to StringUtils.format in prefixName with two arguments: the unquoted name
     * first, then the reference as given.
     */
    private static final String quoteFormat;
    /**
     * Holds 42 SQL text pieces looked up by position; every builder reads fixed indices, so
     * reordering entries changes the generated SQL.
     */
    private static final String[] fragments;

    static {
        // Entries fill a temporary array that is published to the final field only after all 42
        // are set, during class initialization.
        String[] tmp = new String[42];
        // Each entry passes through xorDecode and then prepareKey; prepareKey interns its result,
        // so equal pieces share one String instance.
        quoteFormat = prepareKey(xorDecode(""));
        tmp[0] = prepareKey(xorDecode(""));
        tmp[1] = prepareKey(xorDecode(""));
        tmp[2] = prepareKey(xorDecode(""));
        tmp[3] = prepareKey(xorDecode(""));
        tmp[4] = prepareKey(xorDecode(""));
        tmp[5] = prepareKey(xorDecode(""));
        tmp[6] = prepareKey(xorDecode(""));
        tmp[7] = prepareKey(xorDecode(""));
        tmp[8] = prepareKey(xorDecode(""));
        tmp[9] = prepareKey(xorDecode(""));
        tmp[10] = prepareKey(xorDecode(""));
        tmp[11] = prepareKey(xorDecode(""));
        tmp[12] = prepareKey(xorDecode(""));
        tmp[13] = prepareKey(xorDecode(""));
        tmp[14] = prepareKey(xorDecode(""));
        tmp[15] = prepareKey(xorDecode(""));
        tmp[16] = prepareKey(xorDecode(""));
        tmp[17] = prepareKey(xorDecode(""));
        tmp[18] = prepareKey(xorDecode(""));
        tmp[19] = prepareKey(xorDecode(""));
        tmp[20] = prepareKey(xorDecode(""));
        tmp[21] = prepareKey(xorDecode(""));
        tmp[22] = prepareKey(xorDecode(""));
        tmp[23] = prepareKey(xorDecode(""));
        tmp[24] = prepareKey(xorDecode(""));
        tmp[25] = prepareKey(xorDecode(""));
        tmp[26] = prepareKey(xorDecode(""));
        tmp[27] = prepareKey(xorDecode(""));
        tmp[28] = prepareKey(xorDecode(""));
        tmp[29] = prepareKey(xorDecode(""));
        tmp[30] = prepareKey(xorDecode(""));
        tmp[31] = prepareKey(xorDecode(""));
        tmp[32] = prepareKey(xorDecode(""));
        tmp[33] = prepareKey(xorDecode(""));
        tmp[34] = prepareKey(xorDecode(""));
        tmp[35] = prepareKey(xorDecode(""));
        tmp[36] = prepareKey(xorDecode(""));
        tmp[37] = prepareKey(xorDecode(""));
        tmp[38] = prepareKey(xorDecode(""));
        tmp[39] = prepareKey(xorDecode(""));
        tmp[40] = prepareKey(xorDecode(""));
        tmp[41] = prepareKey(xorDecode(""));
        fragments = tmp;
    }

    @Override
    public String buildColumnDefinition(PageInfo table, ColumnDefinition cdef) {
        StringBuffer r = new StringBuffer("");
        // The column name is rendered with getSqlName(true, this), passing this dialect.
        r.append(cdef.getSqlName(true, this));
        r.append(" ");
        // The type code selects the SQL type fragment, and several codes share one fragment; an
        // unlisted code appends nothing, leaving the name and a space before any default or
        // not-null piece.
        switch (cdef.getType()) {
        case 3:
        case 9:
            r.append(fragments[34]);
            break;
        case 7:
        case 41:
            r.append(fragments[33]);
            break;
        case 4:
            r.append(fragments[29]);
            break;
        case 5:
        case 26:
            r.append(fragments[36]);
            break;
        case 6:
            r.append(fragments[25]);
            break;
        case 11:
        case 14:
        case 34:
            r.append(fragments[23]);
            break;
        case 12:
            r.append(fragments[26]);
            break;
        case 17:
            r.append(fragments[22]);
            break;
        case 2:
        case 39:
            // Taille du champ
            r.append(fragments[37]);
            // For these codes the column size follows the type fragment directly, so the fragment
            // must end where the number belongs.
            r.append(cdef.getSize());
            r.append("");
            break;
        case 24:
            r.append(fragments[30]);
            break;
        case 25:
        case 27:
        case 35:
            r.append(fragments[35]);
            break;
        case 28:
            // Taille du champ
            r.append(fragments[38]);
            r.append(cdef.getSize());
            r.append("");
            break;
        case 29:
        case 40:
            r.append(fragments[21]);
            break;
        case 30:
            r.append(fragments[20]);
            break;
        case 36:
            r.append(fragments[28]);
            break;
        case 37:
            r.append(fragments[32]);
            break;
        case 38:
            r.append(fragments[24]);
            break;
        default:
            break;
        }
        // The default clause is added only when a default exists and is not flagged as ignored;
        // formatDefaultValue receives 0 as its third argument.
        if (cdef.getDefaultValue() != null && !cdef.isDefaultIgnored()) {
            r.append(fragments[31]);
            r.append(formatDefaultValue(cdef, cdef.getDefaultValue(), 0));
        }
        // The not-null fragment is appended only when the column is neither nullable nor optional,
        // so either flag alone suppresses it.
        if (!cdef.isNullable() && !cdef.isOptional()) {
            r.append(fragments[27]);
        }
        return r.toString();
    }

    /**
     * Place la valeur dans des guillements si nécessaire. Cela dépend du type de la donnée à afficher
     * 
     * @param w
     *            valeur à placer dans une quote
     * @param type
     *            type de la donnée
     * @return valeur prête pour la BDD
     */
    public static String wrapByType(String w, int type) {
        StringBuffer b = new StringBuffer();
        // Only codes 34, 14 and 11 get a prefix and a suffix fragment, each pair taken from
        // different indices; any other code returns w unchanged, e.g. type 0 with "abc" gives
        // "abc".
        switch (type) {
        case 34:
            b.append(fragments[17]).append(w).append(fragments[16]);
            break;
        case 14:
            b.append(fragments[14]).append(w).append(fragments[18]);
            break;
        case 11:
            b.append(fragments[15]).append(w).append(fragments[13]);
            break;
        default:
            b.append(w);
            break;
        }
        return b.toString();
    }

    @Override
    public String buildAlterClause(String columnReference, String columnType, String nullable, String defaut, int order) {
        StringBuffer r = new StringBuffer("");
        // Any order of 0 or more uses fragments[0] followed by the number, e.g. order 3 appends
        // "3"; a negative order uses fragments[1] instead.
        if (order > -1) {
            r.append(fragments[0]).append(order);
        } else {
            r.append(fragments[1]);
        }
        // The parts are joined as given with no separators added here, so callers must put any
        // spacing inside nullable and defaut.
        r.append(columnReference).append(fragments[2]).append(columnType).append(nullable).append(defaut);
        return r.toString();
    }

    @Override
    public String buildClause(String first, String second) {
        // The output is fragments[8], second, fragments[6], first, fragments[7], second,
        // fragments[5], so second appears twice.
        return new StringBuffer(fragments[8]).append(second).append(fragments[6]).append(first).append(fragments[7])
                .append(second).append(fragments[5]).toString();
    }

    @Override
    public boolean supportsAutoIncrement() {
        // Reports no auto-increment support; isAutoIncrement agrees and returns false for every
        // column.
        return false;
    }

    @Override
    public boolean isAutoIncrement(PageInfo table, ColumnDefinition field) {
        return false;
    }

    @Override
    public long queryFirstLong(PageInfo table, ColumnDefinition field) {
        // res stays 0 when the query returns no row; -1 marks a JDBC failure.
        long res = 0;
        Statement st = null;
        try {
            // The query text is fragments[4], the column name, fragments[3], then the table name.
            StringBuffer sql = new StringBuffer().append(fragments[4]).append(field.getSqlName(true, this)).append(fragments[3]).append(table.getSqlName(true, this));
            st = connection.createStatement();
            st.executeQuery(sql.toString());
            // Only the first column of the first row is read; any further rows are ignored.
            if (st.getResultSet().next()) {
                res = st.getResultSet().getLong(1);
            }
        } catch (SQLException e) {
            errorCode = e.getErrorCode();
            errorMessage = e.getLocalizedMessage();
            res = -1;
        } finally {
            if (st != null) {
                try {
                    // A failure while closing returns -1 from finally, which replaces a value that
                    // was already read.
                    st.close();
                } catch (SQLException e) {
                    errorCode = e.getErrorCode();
                    errorMessage = e.getLocalizedMessage();
                    return -1;
                }
            }
        }
        return res;
    }

    @Override
    public String getTypeDescriptor(int type) {
        String r;
        // Codes 50/51 and 54/55 map to descriptors of this dialect; every other code is resolved
        // by the base class.
        switch (type) {
        case 50:
        case 51:
            r = fragments[9];
            break;
        case 54:
        case 55:
            r = fragments[10];
            break;
        default:
            r = super.getTypeDescriptor(type);
            break;
        }
        return r;
    }

    @Override
    public boolean supportNativeDriver() {
        return false;
    }

    @Override
    public boolean proceedCommands(String schemeName, Object[] cmds) {
        return super.proceedCommands(schemeName, cmds);
    }

    @Override
    public boolean grabConnection(String baseName, String login, String password, String comm, String host) {
        boolean r = super.grabConnection(baseName, login, password, comm, host);
        // The isolation level is tried only when the base connect succeeded and left a non-null
        // connection.
        if (r) {
            if (connection != null) {
                try {
                    // The metadata check comes first, so a driver that lacks READ_UNCOMMITTED
                    // keeps its default level.
                    if (connection.getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
                        connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                    }
                } catch (SQLException e) {
                    // The exception is reported through WDErreurManager but leaves r unchanged, so
                    // the connection still counts as established.
                    WDErreurManager.reportError(ResourceLoader.getDefaultMessage(fragments[41], baseName, comm) + "\n"
                            + ResourceLoader.getDefaultMessage(fragments[40], comm, String.valueOf(e.getErrorCode()), e.getMessage()));
                }
            }
        }
        return r;
    }

    @Override
    public String buildConstraint(String constraintType, String sourceTable, String sourceColumn, String targetTable, long isDefaultOption, long idfileORonError, String constraintName,
            boolean constraintExists) {
        String r = "";
        // A clause is built only when isDefaultOption is 0, otherwise "" is returned. The
        // arguments shift places: constraintType becomes the column reference, sourceTable the
        // type, sourceColumn the nullable text, targetTable the default, and idfileORonError, cast
        // to int, the order.
        if (isDefaultOption == 0L) {
            r = buildAlterClause(constraintType, sourceTable, sourceColumn, targetTable, (int) idfileORonError);
        }
        return r;
    }

    @Override
    public int mapErrorCode() {
        return 0;
    }

    @Override
    public Object grabLastIndexValue() {
        return null;
    }

    @Override
    protected Object readDateValue(ColumnDefinition column, ResultSet result, int type) throws SQLException {
        // On retourne toujours une date complete
        return result.getTimestamp(type);
    }

    @Override
    public String[] buildCreateTableSql(PageInfo table) {
        // Collects the extra statements for each column; the CREATE statement is inserted at index
        // 0 at the end.
        ArrayList r = new ArrayList();
        // Création de la table en premier
        StringBuffer b = new StringBuffer(fragments[12]);
        b.append(table.getSqlName(true, this));
        b.append("");
        String btmp = "";
        for (Iterator i = table.getColumns().values().iterator(); i.hasNext();) {
            ColumnDefinition fld = (ColumnDefinition) i.next();
            // Definition du champ
            if (!fld.isFileIdIndex()) {
                b.append(buildColumnDefinition(table, fld));
                // The separator follows every definition, including the last one; the trim and
                // trailing-comma check below deal with that.
                b.append(fragments[11]);
            }
            btmp = buildColumnExtraSql(table, fld);
            if (btmp != null && !btmp.equals("")) {
                r.add(btmp.toString());
            }
        }
        // Placement de la création de table en premier
        btmp = b.toString().trim();
        // After trimming, at most one final comma is removed.
        if (btmp.lastIndexOf(',') == btmp.length() - 1) {
            btmp = btmp.substring(0, btmp.length() - 1);
        }
        btmp += "";
        // Example: two columns, one of which yields extra SQL, give a two-element result with the
        // CREATE statement first and the extra statement second.
        r.add(0, btmp);
        r.trimToSize();
        String[] ret = new String[r.size()];
        int i = 0;
        // Copies the list into the array in the same order.
        for (Iterator iter = r.iterator(); iter.hasNext(); i++) {
            ret[i] = (String) iter.next();
        }
        return ret;
    }

    private static String prepareKey(char[] key) {
        final int keyLen = key.length;
        // Changes the passed array in place, XORing each char with a value chosen by its position
        // modulo 5: positions 0, 5, 10 use 22, positions 1, 6 use 15, and so on.
        for (int n = 0; keyLen > n; n++) {
            char cur = key[n];
            switch (n % 5) {
            case 0:
                key[n] = (char) (cur ^ 22);
                break;
            case 1:
                key[n] = (char) (cur ^ 15);
                break;
            case 2:
                key[n] = (char) (cur ^ 100);
                break;
            case 3:
                key[n] = (char) (cur ^ 72);
                break;
            default:
                key[n] = (char) (cur ^ 123);
                break;
            }
        }
        return new String(key).intern();
    }

    private static char[] xorDecode(String key) {
        char[] eData = key.toCharArray();
        int len = eData.length;
        // Only a one-character input is XORed here, with 123; position 0 is then XORed again with
        // 22 in prepareKey.
        if (len == 1) {
            eData[0] ^= 123;
        }
        return eData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDefaultEngineClause() {
        // The engine clause is a single fixed fragment.
        return fragments[39];
    }

    public String getLimitClause() {
        return fragments[19];
    }

    @Override
    public fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser createParser() {
        // Each call returns a new parser bound to this dialect.
        return new fr.pcsoft.wdjava.database.hf.requete.parsing.DialectQueryParser(this);
    }

    @Override
    public String prefixName(String ref) {
        String fmt = getQuoteString();
        String unquoted = ref;
        // Outer quotes are stripped only when the quote string is non-empty and ref starts and
        // ends with it and is longer than one character; substring removes exactly one character
        // from each end.
        if (fmt != null && !fmt.equals("")) {
            if (ref.startsWith(fmt) && ref.endsWith(fmt) && ref.length() > 1) {
                unquoted = ref.substring(1, ref.length() - 1);
            }
        }
        // Both the stripped and the original forms are passed in, and quoteFormat decides which of
        // them appear.
        return StringUtils.format(quoteFormat, new String[]{unquoted, ref});
    }
}
