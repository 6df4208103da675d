/*
 * Serves as the Android SQLite backend for the HF database layer. It opens either a database file
 * or an app-private database, runs SQL through execSQL, rawQuery or compiled statements, and turns
 * result columns into values chosen by type code. Shared state is one SQLiteDatabase and at most
 * one pending Cursor: executeSql with condition true leaves a cursor that readRows, loadPage or
 * readInt then consume and close, so a query must come before each read. Failures set
 * lastErrorCode and lastErrorMessage, and success calls clearError. Dialect-specific SQL text is
 * delegated to SqlDialectHelper, while messages and SQL fragments come from a static string table.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.SizeUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.RowBuffer;
import fr.pcsoft.wdjava.database.hf.BaseSqlDatabase;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.File;
import java.util.Iterator;

public class SqliteDatabase extends BaseSqlDatabase {
   /**
    * Null until openDatabase sets it, and set back to null by close, closeAll and reset. isOpen
    * requires it to be non-null and open, and the read and statement methods check that first.
    */
   private SQLiteDatabase database = null;
   /**
    * Holds the result of the last rawQuery kept by executeSql with condition true. readRows and
    * loadPage always close and clear it, and readInt does so only when asked, so each query feeds
    * one read pass.
    */
   private Cursor          cursor = null;
   /**
    * Row id from the last executeInsert in runStatement. It stays 0 until an insert runs, and
    * statements run through execute leave it unchanged.
    */
   private long            lastInsertId = 0;

   /**
    * Returns false instead of throwing when the platform refuses to start a transaction, and logs
    * the IllegalStateException. The transaction stays open until commitTransaction or
    * rollbackTransaction ends it.
    */
   @Override
   public boolean beginTransaction() {
      try {
         database.beginTransaction();
      } catch (IllegalStateException e) {
         DebugLog.logError(strings[0],e);
         return false;
      }
      return true;
   }

   /**
    * Skips forward through the pending cursor up to pageSize rows and returns the values of the
    * row it stopped on, but only if that many rows were passed. With pageSize 3 over five rows it
    * returns row three; over two rows it returns null. The cursor is closed in every case, so
    * another call needs a new executeSql.
    */
   @Override
   public Object[] readRows(Object[] colonnes,int decalageRow,int pageSize) {
      DebugLog.assertTrue(isOpen(),strings[2]);
      if(!isOpen()) return null;

      DebugLog.assertFalse((cursor == null) || cursor.isClosed(),strings[1]);
      if((cursor == null) || cursor.isClosed()) return null;

      Object[] retour = null;
      try {
         int record = 0;
         boolean isOK = true;
         // record counts successful moves, and the loop stops early when moveToNext reports no
         // further row.
         while(isOK
               && record < pageSize) {
            isOK = cursor.moveToNext();
            if(isOK) record++;
         }

         if(record >= pageSize) {
            retour = new Object[decalageRow];
            int decalage = 0;
            // Ignored columns are absent from the result set, so decalage counts the ignored ones
            // passed so far and shifts the cursor index down. With indices 0, 1 and 2 where 1 is
            // ignored, column 2 reads cursor column 1. Values land at col.getIndex(), so ignored
            // slots stay null.
            for(int i = 0; i < colonnes.length; i++) {
               ColumnDefinition col = (ColumnDefinition) colonnes[i];
               if(col.isIgnored()) {
                  decalage++;
               }
               else {
                  int index = col.getIndex() - decalage;
                  retour[col.getIndex()] = readColumn(index,col.getType());
               }
            }
         }
      } catch (SQLiteException e) {
         lastErrorCode = errorCode(e);
         lastErrorMessage = e.getLocalizedMessage();
         return null;
      } finally {
         if(cursor != null) {
            cursor.close();
            cursor = null;
         }
      }
      clearError();
      return retour;
   }

   /**
    * Opens either a database file given by adresse or an app-private database named nom, closing
    * any database already held first. SQLite errors are reported through WDErreurManager with the
    * name. databaseName is only updated when opening did not throw.
    */
   @Override
   public boolean openDatabase(String adresse,String host,String port,String nom,String login) {
      SQLiteException exception;
      try {
         DebugLog.assertNull(database,strings[10]);

         if(database != null)
            database.close();

         // An empty name falls back to a file name built from the APK name plus a fixed suffix
         // from the string table.
         if(nom.equals("")) {
            nom = NameUtils.toFileName(AppContext.getInstance().getProject().getNomAPK(),null);
            nom += strings[5];
         }
         // A non-empty adresse that differs from the database name is treated as a path. A
         // placeholder from the string table is replaced by the HF data directory, and a relative
         // path that does not exist yet is resolved against the application data directory.
         if((!nom.equalsIgnoreCase(adresse)) && (!adresse.equals(""))) {
            String key = strings[7];
            String subDir = FileUtils.getAbsolutePath(WDHF_Contexte.getInstance().getDataDirectory());
            key = StringUtils.replace(adresse,key,subDir);
            File file = FileUtils.toFile(key);
            if(!file.exists() && (key.length() > 0) && (key.charAt(0) != File.separatorChar)) {
               file = new File(FileUtils.appendSeparator(AppContext.getInstance().getDataDirectory().getPath()) + key);
            }
            // The file and its parent directories are created ahead of time. If this fails an
            // error is reported, but opening is still attempted with CREATE_IF_NECESSARY.
            if(!file.exists()) {
               boolean ok;
               try {
                  file.getParentFile().mkdirs();
                  ok = file.createNewFile();
               } catch (Exception e) {
                  DebugLog.logError(strings[9],e);
                  ok = false;
               }
               if(!ok) {
                  WDErreurManager.reportError(ResourceLoader.getDefaultMessage(strings[11],file.getPath()));
               }
            }
            database = SQLiteDatabase.openDatabase(file.getPath(),null,SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
         }
         else {
            // The normalized file name is used only when a file with that name already exists in
            // the data directory. Otherwise nom is passed to openOrCreateDatabase as given.
            String normalized = NameUtils.toFileName(nom,null);

            AppContext context = AppContext.getInstance();

            if(new File(context.getDataDirectory(),normalized).exists()) {
               nom = normalized;
            }
            database = context.getContext().openOrCreateDatabase(nom,Context.MODE_PRIVATE,null);
         }

         databaseName = nom;
      } catch (SQLiteException e) {
         exception = e;
         WDErreurManager.reportError(ResourceLoader.getDefaultMessage(strings[6],"",nom) + "\n"
               + ResourceLoader.getDefaultMessage(strings[8],nom,"",exception.getMessage()));
      }
      return database != null;
   }

   /**
    * Reads every remaining row of the pending cursor into buffer, numbering rows from 0, and
    * returns the row count, or -1 on an SQL error. It then tunes the buffer's page size from the
    * average bytes per row. The cursor is closed in all cases.
    */
   @Override
   public int loadPage(PageInfo fichier,RowBuffer buffer) {
      DebugLog.assertTrue(isOpen(),strings[13]);
      if(!isOpen()) return 0;

      DebugLog.assertFalse((cursor == null) || cursor.isClosed(),strings[15]);
      if((cursor == null) || cursor.isClosed()) return 0;

      int pos = 0;
      int taille = 0;
      try {
         while(cursor.moveToNext()) {
            // One slot per declared column, ignored ones included, addressed by col.getIndex().
            // The cursor index is shifted down by the ignored columns met so far.
            Object[] dataSet = new Object[fichier.getColumns().size()];
            int decalage = 0;
            int longueurRow = 0;
            Iterator<ColumnDefinition> colonnes = fichier.getColumns().values().iterator();
            while(colonnes.hasNext()) {
               ColumnDefinition col = colonnes.next();
               if(col.isIgnored()) {
                  decalage++;
                  continue;
               }
               int index = col.getIndex() - decalage;
               // The type code picks the cursor getter. Codes 28 and 30 come back as binary
               // WDChaine counted by byte length, strings are counted by SizeUtils.sizeOf, and
               // each numeric value counts as 16 bytes toward the row size.
               switch (col.getType()) {
                  case 28:
                  case 30: {
                     WDChaine data = new WDChaine(cursor.getBlob(index));
                     dataSet[col.getIndex()] = data;
                     longueurRow += data.getByteLength();
                     break;
                  }
                  case 5:
                  case 26:
                  case 38:
                     dataSet[col.getIndex()] = cursor.getInt(index);
                     longueurRow += 16;
                     break;
                  case 3:
                  case 4:
                  case 9:
                  case 36:
                  case 37:
                     dataSet[col.getIndex()] = cursor.getShort(index);
                     longueurRow += 16;
                     break;
                  case 7:
                  case 41:
                  case 100:
                     dataSet[col.getIndex()] = cursor.getDouble(index);
                     longueurRow += 16;
                     break;
                  case 6:
                     dataSet[col.getIndex()] = cursor.getFloat(index);
                     longueurRow += 16;
                     break;
                  case 24:
                  case 25:
                  case 27:
                     dataSet[col.getIndex()] = cursor.getLong(index);
                     longueurRow += 16;
                     break;
                  case 99:
                     // Aucune valeur lue pour ce type
                     break;
                  default:
                     String data = cursor.getString(index);
                     dataSet[col.getIndex()] = data;
                     longueurRow += SizeUtils.sizeOf(data);
               }
               // SQL NULL replaces whatever the getter returned, since the numeric getters give 0
               // for NULL. longueurRow is also set back to 0 here.
               if(cursor.isNull(index)) {
                  dataSet[col.getIndex()] = null;
                  longueurRow = 0;
               }
            }
            taille += longueurRow;
            buffer.addRow(dataSet,pos);
            pos++;
         }

         // Page size is the memory budget in bytes divided by the integer average row size,
         // clamped to 10..500. If memorySize is 1 and 100 rows total 20000 bytes, 1048576 / 200
         // gives about 5242, which becomes 500. Rows of 200000 bytes give about 5, which is raised
         // to 10.
         if((taille != 0) && (pos != 0)) {
            int taillePageOpti = (int) Math.min(500.0,Math.max(10.0,(RowBuffer.memorySize * 1024f * 1024f)
                  / (taille / pos)));
            buffer.setPageSize(taillePageOpti);
         }
      } catch (IllegalStateException e2) {
         WDErreurManager.reportError(ResourceLoader.getDefaultMessage(strings[14],fichier.getName()));
      } catch (SQLiteException e) {
         lastErrorCode = errorCode(e);
         lastErrorMessage = e.getLocalizedMessage();
         pos = -1;
      } finally {
         if(cursor != null) {
            cursor.close();
            cursor = null;
         }
      }
      return pos;
   }

   /**
    * Runs one SQL text. With condition true, or when the text starts with a keyword from the
    * string table, it goes through rawQuery; otherwise it goes through execSQL. Only with
    * condition true is the cursor kept for a following readRows, loadPage or readInt; otherwise
    * the finally block closes it at once.
    */
   @Override
   public boolean executeSql(String sql,boolean condition) {
      DebugLog.assertTrue(isOpen(),strings[18]);
      if(!isOpen()) return false;

      Cursor finalSet = null;
      try {
         if(condition || sql.trim().toUpperCase().startsWith(strings[21])) {
            finalSet = database.rawQuery(sql,null);
            cursor = finalSet;
         }
         else {
            database.execSQL(sql);
         }
      } catch (SQLiteException e) {
         lastErrorCode = errorCode(e);
         lastErrorMessage = e.getLocalizedMessage();
         return false;
      } finally {
         // A failure while closing here also turns the result into false.
         if((!condition) && (finalSet != null)) {
            cursor = null;
            try {
               finalSet.close();
            } catch (SQLiteException e2) {
               lastErrorCode = errorCode(e2);
               lastErrorMessage = e2.getLocalizedMessage();
               return false;
            }
         }
      }
      clearError();
      return true;
   }

   /**
    * Steps the pending cursor one row and returns column i, which is 1-based, as an Integer. Null
    * means no further row or an SQL error, and 0 means no database or no cursor. Passing close as
    * false keeps the cursor, so repeated calls walk successive rows.
    */
   @Override
   public Integer readInt(int i,boolean close) {
      DebugLog.assertTrue(isOpen(),strings[2]);
      if(!isOpen()) return 0;

      DebugLog.assertFalse((cursor == null) || cursor.isClosed(),strings[1]);
      if((cursor == null) || cursor.isClosed()) return 0;

      try {
         return cursor.moveToNext() ? new Integer(cursor.getInt(i - 1)) : null;
      } catch (SQLiteException e) {
         lastErrorCode = errorCode(e);
         lastErrorMessage = e.getLocalizedMessage();
      } finally {
         if(close && (cursor != null)) {
            cursor.close();
            cursor = null;
         }
      }
      return null;
   }

   /**
    * Builds a query from two string-table fragments around the column and table SQL names, runs it
    * as a single-value statement and returns that value plus one, so 41 gives 42. -1 signals no
    * database or an SQL error, and the statement is always closed.
    */
   @Override
   public long nextId(PageInfo fichier,ColumnDefinition col) {
      DebugLog.assertTrue(isOpen(),strings[18]);
      if(!isOpen()) return -1;

      SQLiteStatement ps = null;
      try {
         StringBuffer sql = new StringBuffer();
         sql.append(strings[16]);
         sql.append(col.getSqlName(true,this));
         sql.append(strings[17]);
         sql.append(fichier.getSqlName(true,this));
         ps = database.compileStatement(sql.toString());
         return ps.simpleQueryForLong() + 1;
      } catch (SQLiteException e) {
         lastErrorCode = errorCode(e);
         lastErrorMessage = e.getLocalizedMessage();
         return -1;
      } finally {
         if(ps != null) {
            ps.close();
         }
      }
   }

   /**
    * Maps a SQLite error to a numeric code: 70018 when the lower-cased message starts with a
    * prefix from the string table, and 99 for any other message.
    */
   private final int errorCode(SQLiteException e) {
      if(e.getMessage().toLowerCase().startsWith(strings[4])) {
         return 70018;
      }
      return 99;
   }

   /**
    * Compiles sql, binds data when present and runs it. With b true it uses execute; with b false
    * it uses executeInsert and records the new row id in lastInsertId. The statement is closed in
    * finally whether or not it ran, and success clears the error state.
    */
   public boolean runStatement(String sql,Object[] data,int type,boolean b) {
      DebugLog.assertTrue(isOpen(),strings[18]);
      if(!isOpen()) return false;

      SQLiteStatement ps = null;
      try {
         ps = database.compileStatement(sql);
         if((data != null) && (data.length > 0)) {
            bindParams(ps,data);
         }
         if(b) {
            ps.execute();
         }
         else {
            lastInsertId = ps.executeInsert();
         }
      } catch (SQLiteException e) {
         lastErrorCode = errorCode(e);
         lastErrorMessage = e.getLocalizedMessage();
         return false;
      } finally {
         if(ps != null) {
            ps.close();
         }
      }
      clearError();
      return true;
   }

   /**
    * SQLite parameters are numbered from 1, so position i binds params[i - 1].
    */
   private void bindParams(SQLiteStatement st,Object[] params) throws SQLiteException {
      int len = params.length;
      for(int i = 1; i <= len; i++) {
         if(params[i - 1] instanceof WDObjet) {
            byte[] data = null;
            boolean found = false;
            // A binary memo value binds as a blob, or as NULL when it is null or empty.
            if(((WDObjet) params[i - 1]).isMemoBinaire()) {

               data = ((WDObjet) params[i - 1]).getDonneeBinaire();
               found = true;
            }
            else {
               // Une chaîne est liée en texte
               st.bindString(i,((WDObjet) params[i - 1]).getString());
               continue;
            }

            if(!found)
               st.bindBlob(i,((WDObjet) params[i - 1]).getDonneeBinaire());
            else {
               if((data == null) || (data.length == 0)) {
                  st.bindNull(i);
               }
               else {
                  st.bindBlob(i,data);
               }
            }
         }
      }
   }

   /**
    * After the parent reset, closes the database if it is open, then drops both references. An
    * SQLiteException from close is passed on to the caller.
    */
   @Override
   public void reset() {
      super.reset();
      try {
         if(hasOpenDatabase())
            close();
      } catch (SQLiteException e) {
         throw e;
      }

      cursor = null;
      database = null;
   }

   /**
    * Goes through executeInsert, so this is the path that updates getLastInsertId.
    */
   @Override
   public boolean executeWithArgs(String sql,Object[] data) {
      return runStatement(sql,data,0,false);
   }

   /**
    * Uses the same type mapping as loadPage, but returns null first for SQL NULL. Types 99 and 100
    * return null without reading the column.
    */
   private final Object readColumn(int index,int type) {
      if(cursor.isNull(index)) return null;

      switch (type) {
         case 3:
         case 4:
         case 9:
         case 36:
         case 37:
            return cursor.getShort(index);
         case 5:
         case 26:
         case 38:
            return cursor.getInt(index);
         case 24:
         case 25:
         case 27:
            return cursor.getLong(index);
         case 6:
            return cursor.getFloat(index);
         case 7:
         case 41:
            return cursor.getDouble(index);
         case 28:
         case 30:
            return new WDChaine(cursor.getBlob(index));
         case 99:
         case 100:
            return null;
         default:
            return cursor.getString(index);
      }
   }

   /**
    * Type codes 42 and 44 share one name from the string table, and 97 has its own. All other
    * codes use the parent's names.
    */
   @Override
   public String getTypeName(int type) {
      switch (type) {
         case 42:
         case 44:
            return strings[23];
         case 97:
            return strings[22];
      }
      return super.getTypeName(type);
   }

   /**
    * Closes the pending cursor before the database, and clears the database field only once it
    * reports closed. Returns true when no open database remains, which includes the case where
    * none was open.
    */
   @Override
   public boolean close() {
      if(cursor != null) {
         cursor.close();
         cursor = null;
      }
      DebugLog.assertTrue(isOpen(),strings[19]);
      if(isOpen()) {
         database.close();
      }
      boolean isClosed = !isOpen();
      if(isClosed) {
         database = null;
      }
      return isClosed;
   }

   /**
    * Unlike close, runs without assertions and reports a SQLiteException through WDErreurManager
    * instead of returning a status.
    */
   @Override
   public void closeAll() {
      try {
         if(cursor != null) {
            cursor.close();
            cursor = null;
         }

         if(database != null) {
            database.close();
            database = null;
         }
      } catch (SQLiteException e) {
         WDErreurManager.reportError(
               ResourceLoader.getDefaultMessage(strings[12],new String[] {})
                     + "\n" + ResourceLoader.getDefaultMessage(strings[8],"",String.valueOf(0),e.getMessage()));
      }
   }

   /**
    * Value conversion and SQL text building are delegated to SqlDialectHelper and do not touch the
    * connection.
    */
   @Override
   public Object convertValue(Object value,int type) {
      return SqlDialectHelper.convertValue(value,type);
   }

   @Override
   public String getColumnSql(PageInfo fichier,ColumnDefinition col) {
      return SqlDialectHelper.getColumnSql(fichier,col);
   }

   @Override
   public boolean hasOpenDatabase() {
      return isOpen();
   }

   @Override
   public String[] getColumnNames(PageInfo fichier) {
      return SqlDialectHelper.getColumnNames(fichier);
   }

   /**
    * endTransaction without setTransactionSuccessful rolls the transaction back. Returns false
    * when no transaction is active or the platform throws.
    */
   @Override
   public boolean rollbackTransaction() {
      if(!database.inTransaction()) return false;
      try {
         database.endTransaction();

         return true;
      } catch (IllegalStateException e) {
         DebugLog.logError(strings[0],e);
      }
      return false;
   }

   /**
    * Uses execute rather than executeInsert, so lastInsertId is left unchanged.
    */
   @Override
   public boolean executePrepared(String sql,int type,Object[] values) {
      return runStatement(sql,values,type,true);
   }

   /**
    * Boxes the last recorded insert row id, which is 0 before the first insert.
    */
   @Override
   public Object getLastInsertId() {
      return new Long(lastInsertId);
   }

   /**
    * setTransactionSuccessful must come before endTransaction, otherwise endTransaction rolls back
    * instead of committing.
    */
   @Override
   public boolean commitTransaction() {
      if(!database.inTransaction()) return false;
      try {
         database.setTransactionSuccessful();
         database.endTransaction();

         return true;
      } catch (IllegalStateException e) {
         DebugLog.logError(strings[0],e);
      }
      return false;
   }

   /**
    * Runs each query through executeSql with condition false and stops at the first failure,
    * leaving earlier queries applied. An empty array returns true.
    */
   @Override
   public boolean executeAll(String[] queries) {
      for(String element: queries) {
         if(!executeSql(element,false))
            return false;
      }
      return true;
   }

   /**
    * Checks the platform state as well, so a database object that was closed counts as not open.
    */
   @Override
   public boolean isOpen() {
      return (database != null) && database.isOpen();
   }

   /**
    * Same path as executePrepared, with no bound parameters.
    */
   @Override
   public boolean executeUpdate(String sql,int type) {
      return runStatement(sql,null,type,true);
   }

   @Override
   public String getDriverName() {
      return strings[3];
   }

   @Override
   public int getLastError() {
      return lastErrorCode;
   }

   @Override
   public String buildQuery(String sql,String from,String where,String group,long limit,long offset,String order,boolean locked) {
      return SqlDialectHelper.buildQuery(sql,from,where,group,limit,offset,order,locked);
   }

   @Override
   public String quoteIdentifier(String name) {
      return SqlDialectHelper.quoteIdentifier(name);
   }

   @Override
   public String getLabel() {
      return strings[20];
   }

   @Override
   public String buildSelect(String sql,String from,String where,String order,int limit) {
      return SqlDialectHelper.buildSelect(sql,from,where,order,limit);
   }

   // Déchiffre une chaîne de la table par XOR avec une clé tournante
   private static String decrypt(char[] char1) {
      int len = char1.length;
      for(int i = 0; len > i; i++) {
         int cle;
         // The key cycles with a period of five over character positions, so position 7 uses the
         // same key as position 2 (54). XOR undoes itself, so applying it twice restores the
         // input.
         switch (i % 5) {
            case 0:
               cle = 106;
               break;
            case 1:
               cle = 121;
               break;
            case 2:
               cle = 54;
               break;
            case 3:
               cle = 121;
               break;
            default:
               cle = 21;
         }
         char1[i] = (char) (char1[i] ^ cle);
      }
      return new String(char1).intern();
   }

   private static char[] stringToChars(String string) {
      char[] array = string.toCharArray();
      // Only one-character inputs get this extra XOR with 0x15 before decrypt; longer ones pass
      // through as plain char arrays.
      if(array.length == 1) {
         array[0] = (char) (array[0] ^ 0x15);
      }
      return array;
   }

   /**
    * Built once at class initialization. Methods pick entries by fixed index for log and error
    * messages, resource keys, SQL fragments, and the driver and label names.
    */
   private static final String[] strings = new String[] {decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")), //$NON-NLS-1$
         decrypt(stringToChars("")) //$NON-NLS-1$
   };

   /**
    * Returns the name unchanged and ignores prefix.
    */
   @Override
   public String normalizeName(String line,String prefix) {
      return line;
   }

   @Override
   public boolean isSupported(PageInfo page,ColumnDefinition column) {
      // Support ok pour tous les types de colonnes dans SQLitE.
      return true;
   }

   /**
    * Consistent with beginTransaction, commitTransaction and rollbackTransaction, which use the
    * platform transaction calls.
    */
   @Override
   public boolean supportsTransactions() {
      return true;
   }

   @Override
   public String getDefaultString() {
      return "";
   }

   @Override
   public boolean supportsBatch() {
      return true;
   }

}
