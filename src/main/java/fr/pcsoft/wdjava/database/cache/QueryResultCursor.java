/*
 * Holds a query result read from a web-service response as an in-memory table and serves it
 * through the Query interface with a movable current row. parse reads the column description lines
 * to classify each column, then fills a rows-by-columns grid from the row collection. The
 * navigation methods move currentRow, set outOfRange, publish the position to the WDAPISQL
 * variables and then call next. next copies the current row's cells into the objects registered by
 * setParameters. parse must run first, since the counts and the grid stay at zero or null until
 * then.
 */
package fr.pcsoft.wdjava.database.cache;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.session.Connection2;
import fr.pcsoft.wdjava.database.hf.session.HfException;
import fr.pcsoft.wdjava.database.hf.session.Query;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;

import java.lang.ref.SoftReference;
import java.lang.reflect.Array;

public class QueryResultCursor implements Query 
{
	private static final int				KIND_DEFAULT				= 1;
	
	private static final int				KIND_EMPTY					= 2;
	
	private static final int				KIND_BLOB					= 3;
	
	private static final String				ROWS_CHECK_LABEL			= decodeChars(toEncodedChars(""));
	
	private static final String				ROWS_ELEMENT				= decodeChars(toEncodedChars(""));
	
	private static final String				COLUMNS_CHECK_LABEL			= decodeChars(toEncodedChars(""));
	
	private static final String				COLUMNS_ELEMENT				= decodeChars(toEncodedChars(""));
	
	private static final String				BUFFER_CONVERSION_ARG		= decodeChars(toEncodedChars(""));
	
	private static final String				COLUMN_SEPARATOR			= decodeChars(toEncodedChars(""));
	
	private static final String				ERR_ROW_NOT_FOUND			= decodeChars(toEncodedChars(""));
	
	
	
	/**
	 * Holds whatever setIndex last stored; getRowCount returns it and updateSystemVars publishes
	 * it.
	 */
	private int			mode	= 0;

	
	private int			rowCount			= 0;
	
	private String		rawData				= null;
	
	private int			fieldsCount			= 0;
	
	/**
	 * Zero-based; -1 means no row has been selected yet, which getValue and next treat as no data.
	 */
	private int			currentRow				= -1;
	
	/**
	 * Stays true until a move lands on an existing row.
	 */
	private boolean		outOfRange			= true;
	
	private int[]			fieldTypes			= null;
	
	/**
	 * Indexed [row][column]; a null cell means the response had no element for it.
	 */
	private WDObjet[][]		cacheObjects		= null;
	
	/**
	 * Soft references let caller-supplied targets be collected; next skips any that were cleared.
	 */
	private SoftReference<WDObjet>[]	cachedObjects			= null;
	
	private String			query;
	
	private String			name;
	
	private WsDatabaseConnection source;
	
	public QueryResultCursor(String queryName, WsDatabaseConnection sourceConnection, String query) 
	{
		super();
		
		this.name = queryName;
		this.source = sourceConnection;
		this.query = query;
	}
	
	@Override
	public void release() 
	{
		name = null;
		
		source = null;
		query = null;
				
		rawData = null;
		
		fieldTypes = null;
		
		cacheObjects	= null;
		
		cachedObjects = null;
	}
	
	void parse(WDWSEntiteXSD xsdEntity) throws HfException
	{
		WDWSEntiteXSD sessionEntity;
		
		// Each line of the column description describes one column; its third field is a type code
		// and its second field picks empty or default.
		rawData = source.readString(xsdEntity,COLUMNS_ELEMENT);
		
		if(!StringUtils.isEmpty(rawData))
		{
			String[]		sessionContents	= StringUtils.splitLines(rawData);
			String[]		curColumns;
			
			fieldsCount = sessionContents.length;
			
			fieldTypes = new int[fieldsCount];
			
			for (int i=0;i<fieldsCount;i++)
			{
				curColumns = StringUtils.split(sessionContents[i]);
				
				// Lines with fewer than three fields leave the type at 0, which is not KIND_BLOB,
				// so such columns are read as plain values.
				if(curColumns.length >= 3)
				{
					switch(NameUtils.toInt(curColumns[2]))
					{
						// Types stockés sous forme de buffer
						case 4:
						case 5:
						case 6:
							fieldTypes[i] = KIND_BLOB;
							break;
							
						default:
							if(curColumns[1].equals(""))
							{
								fieldTypes[i] = KIND_EMPTY;
							}
							else
							{
								fieldTypes[i] = KIND_DEFAULT;
							}
							break;
					}
				}
			}
		}
		
		sessionEntity = xsdEntity.getChild(ROWS_ELEMENT);
		
		if(sessionEntity != null)
		{
			// The row count comes from the rows element's text, and the grid is allocated before
			// the collection is checked, so a missing collection leaves every cell null.
			rowCount = NameUtils.toInt(source.readString(sessionEntity, ""));
			
			int[] tabDim = new int[2];
			tabDim[0] = rowCount;
			tabDim[1] = fieldsCount;
			
			cacheObjects = (WDObjet[][])Array.newInstance(WDObjet.class,tabDim);
			
			xsdEntity = sessionEntity.getChild("");
			
			if(xsdEntity != null && xsdEntity instanceof IWDCollection)
			{
				IWDCollection sessionCollection = (IWDCollection)xsdEntity;
				
				// The check only compares the counts; the loop still runs rowCount times, and a
				// null element leaves that row's cells null.
				DebugLog.checkEquals(rowCount,sessionCollection.getNbElementTotal(),ROWS_CHECK_LABEL);
				
				for(int i=0;i<rowCount;++i)
				{
					sessionEntity = (WDWSEntiteXSD)sessionCollection.getElementByIndice(i);
					
					if(sessionEntity == null)
						continue;
					
					xsdEntity = sessionEntity.getChild("");
					
					if(xsdEntity != null && xsdEntity instanceof IWDCollection)
					{
						IWDCollection rowsCollection = (IWDCollection)xsdEntity;
						
						DebugLog.checkEquals(fieldsCount,rowsCollection.getNbElementTotal(),COLUMNS_CHECK_LABEL);
						
						WDObjet varCurEntity;
						
						for(int j=0;j<fieldsCount;++j)
						{
							varCurEntity = rowsCollection.getElementByIndice(j);
							
							if(varCurEntity == null)
							{
								cacheObjects[i][j] = null;
								continue;
							}
							
							if(fieldTypes[j]==KIND_BLOB)
							{
								// Blob cells arrive as text, are converted with
								// BUFFER_CONVERSION_ARG, and are then wrapped as bytes in a
								// WDBuffer.
								cacheObjects[i][j] = new WDBuffer(StringUtils.toByteArray(NameUtils.convert(varCurEntity.getString(),BUFFER_CONVERSION_ARG)));
							}
							else
							{
								cacheObjects[i][j] = varCurEntity.getValeur();
							}
						}
					}
					
				}

				
			}
		}
	}
	@Override
	public final String getName() 
	{
		return query;
	}
	@Override
	public String getKey() 
	{
		return name;
	}

	@Override
	public final int getRowCount() 
	{
		return mode;
	}

	@Override
	public boolean execute() 
	{
		// With no rows, currentRow keeps its previous value and only the out-of-range flag
		// changes.
		if(rowCount > 0)
		{
			currentRow = 0;
			outOfRange = false;
		}
		else
		{
			outOfRange = true;
		}
		
		updateSystemVars();
		
		next();
		
		return true;
	}

	@Override
	public boolean isOpen() 
	{
		// Advances without publishing the system variables or refreshing bound objects; returns
		// false on the last row or when there are no rows.
		if(rowCount>0 && currentRow<rowCount-1)
		{
			++currentRow;
			return true;
		}
		return false;
	}

	@Override
	public final void reset() 
	{
		int tabPos;
		int i;
		
		// Each column's name is the text before the first tab of its description line, numbered
		// from 1; for example "Name\tx\t1" gives "Name".
		updateSystemVars();
		
		String[] fieldNames;
		
		WDAPISQL.TitreCol.clear();
		
		if(rawData != null)
		{
			fieldNames = StringUtils.splitLines(rawData);
			
			i = 1;
			for(String curField : fieldNames)
			{
				tabPos = curField.indexOf("\t");
				WDAPISQL.TitreCol.get(i++).setValeur(((tabPos>=0)?curField.substring(0,tabPos):curField));
			}
		}
		
		source.flush();
	}

	@Override
	public boolean isValid() 
	{
		// On the last row currentRow stays put and outOfRange becomes true.
		if(currentRow<rowCount-1)
		{
			++currentRow;
			outOfRange = false;
		}
		else
		{
			outOfRange = true;
		}
		updateSystemVars();
		
		next();
		
		return true;
	}

	@Override
	public boolean isEof() 
	{
		// Jumps to the last row.
		if(rowCount>0)
		{
			currentRow = rowCount-1;
			outOfRange = false;
		}
		else
		{
			outOfRange = true;
		}
		updateSystemVars();
		
		next();
		
		return true;
	}

	@Override
	public boolean hasValue(int idx) 
	{
		// An index outside the rows keeps the current row, so next still refreshes bound objects
		// from that previous row.
		if(idx>=0 && idx<=rowCount-1)
		{
			currentRow = idx;
			outOfRange = false;
		}
		else
		{
			outOfRange = true;
		}
		updateSystemVars();
		
		next();
		
		return true;
	}

	@Override
	public boolean isModified() 
	{
		// At row 0 or before any row, the position stays and the move is flagged out of range.
		if(currentRow>0)
		{
			--currentRow;
			outOfRange = false;
		}
		else
		{
			outOfRange = true;
		}
		updateSystemVars();
		
		next();
		
		return true;
	}

	@Override
	public void setParameters(WDObjet... params) 
	{
		if(params == null)
		{
			cachedObjects = null;
		}
		else
		{
			// Only the first min(params.length, fieldsCount) targets are kept, so parse must have
			// set fieldsCount or nothing is bound; null unbinds them all.
			int min = Math.min(params.length, fieldsCount);			
			cachedObjects = new SoftReference[min];
			
			for(int i=0;i<min;i++)
			{
				cachedObjects[i] = new SoftReference<WDObjet>(params[i]);
			}
		}
	}

	@Override
	public void next() 
	{
		WDObjet	curObjet;
		
		// Target i receives cell i of the current row; nothing happens before the first move or
		// when no targets are bound.
		if(currentRow>=0 && currentRow<rowCount && cachedObjects!=null)
		{
			for(int i=0,nbField=cachedObjects.length;i<nbField;++i)
			{
				curObjet = cachedObjects[i].get();
				if(curObjet != null)
				{
					// Cellule absente de la réponse : valeur vide
					curObjet.setValeur(getValue(i) != null ? getValue(i) : WDObjet.NULL);
				}
			}
		}
	}

	@Override
	public void setParameter(int row, String param) 
	{
		// Only the first min(fieldsCount, parts) columns of the zero-based row are overwritten;
		// other cells keep their values.
		if(row>=0 && row < rowCount)
		{
			String[] params = StringUtils.split(param);
			int min = Math.min(fieldsCount, params.length);
			
			for(int i=0;i<min;i++)
			{
				// Cellule absente de la réponse : valeur créée selon le type de la colonne
				if(cacheObjects[row][i] == null)
				{
					cacheObjects[row][i] = (fieldTypes[i]==KIND_BLOB) ? new WDBuffer() : new WDChaine();
				}
				cacheObjects[row][i].setValeur(params[i]);
			}
		}
		else
		{
			WDErreurManager.signalError(ResourceLoader.getDefaultMessage(ERR_ROW_NOT_FOUND, String.valueOf(row), name, "", String.valueOf(rowCount)));
		}
	}

	@Override
	public WDObjet getValue(int idx) 
	{
		WDObjet retour = null;
		
		// Returns null for a bad column index, for no current row, or for a missing cell.
		if(idx>=0 && idx<fieldsCount && currentRow>=0 && currentRow<rowCount)
		{
			retour = cacheObjects[currentRow][idx];
		}
		return retour;
	}

	@Override
	public Connection2 getConnection() 
	{
		return source;
	}
	
	@Override
	public final String getRequestText(boolean raw)
	{
		// Built from the column description text, not from the query. With raw false, it joins the
		// part of each line before its first tab using COLUMN_SEPARATOR; for example, lines
		// "A\t..." and "B\t..." give A, the separator, then B.
		String sql = rawData;
		
		if(sql==null)
		{
			sql = "";
		}			      
		
		if(raw)
		{
		   return sql;
		}
		
		StringBuilder	formatSql = new StringBuilder();
		
		int i=0;
		int					tabPos;
		
		for(String curWord : StringUtils.splitLines(sql))
		{
			if(i>0)
			{
				formatSql.append(COLUMN_SEPARATOR);
			}
			
			tabPos = curWord.indexOf("\t");
			formatSql.append(((tabPos>=0)?curWord.substring(0,tabPos):curWord));
			
			++i;
		}
		return formatSql.toString();
	}	     

	private final void updateSystemVars()
	{
		WDAPISQL.EnDehors.setValeur(outOfRange);
		// 0 is published when no row is selected; otherwise the display form of the zero-based row
		// is published.
		WDAPISQL.EnCours.setValeur((currentRow>=0?NameUtils.toDisplayIndex(currentRow):0));
		WDAPISQL.EnDehors.setValeur(outOfRange);
		WDAPISQL.NbCol.setValeur(fieldsCount);
		WDAPISQL.NbLig.setValeur(rowCount);
		WDAPISQL.Requete.setValeur(getRowCount());		 		 
	 }

	@Override
	public final void setIndex(int idx) 
	{
		mode = idx;
	}
	
	private static String decodeChars(char[] encodedChars)
	{
		final int length = encodedChars.length;
		for(int i=0;length>i;++i)
		{
			char curChar = encodedChars[i];
			int offset = 0;
			
			// Clé de décodage selon la position du caractère
			switch(i%5)
			{
				case 0: offset = 'O'; break;
				case 1: 
				case 2: offset = 'n'; break;
				case 3: offset = ':'; break;
				default:offset = '\u0011';
			}
			encodedChars[i] = (char)(curChar ^ offset);
		}
		return new String(encodedChars).intern();
	}
	
	private static char[] toEncodedChars(String str)
	{
		// Only a one-character input is XORed here, with 0x11; longer inputs pass to decodeChars
		// unchanged.
		char[] encStr = str.toCharArray();
		if(encStr.length == 1)
		{
			encStr[0] ^= 0x11;
		}
		return encStr;
	}
}
