package fr.pcsoft.wdjava.database.cursor;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Utilitaires pour lire les colonnes d'un Cursor.
 * <br>Si la colonne n'existe pas, une valeur par défaut est renvoyée.
 */
public class CursorUtils {

	/**
	 * Permet d'obtenir une colonne de type long
	 * @param pCurseur
	 * @param pNomColonne
	 */
	public final static long getLongColumn(Cursor pCurseur, String pNomColonne) {
		int pos = pCurseur.getColumnIndex(pNomColonne);
		DebugLog.assertAtLeast(pos, 0L, columnErrorTag) ;

		if (pos < 0) {
			return 0 ;
		}
		return pCurseur.getLong(pos);
	}

	public final static void closeCursor(Cursor pCurseur) {
		if (pCurseur != null && !pCurseur.isClosed()) {
			pCurseur.close();
		}
	}

	/**
	 * Permet d'obtenir une colonne de type int
	 * @param pCurseur
	 * @param pNomColonne
	 * @return
	 */
	public final static int getIntColumn(Cursor pCurseur, String pNomColonne) {
		int pos = pCurseur.getColumnIndex(pNomColonne);
		DebugLog.assertAtLeast(pos, 0L, columnErrorTag) ;

		if (pos < 0) {
			return 0 ;
		}
		return pCurseur.getInt(pos);
	}

	/**
	 * Permet d'obtenir une colonne de type "flag" (0/1)
	 * @param pCurseur
	 * @param pNomColonne
	 * @return
	 */
	public final static boolean getBooleanColumn(Cursor pCurseur, String pNomColonne) {
		int pos = pCurseur.getColumnIndex(pNomColonne);
		DebugLog.assertAtLeast(pos, 0L, columnErrorTag) ;

		if (pos < 0) {
			return false ;
		}
		return (pCurseur.getInt(pos) != 0) ? true : false ;
	}

	/**
	 * Permet d'obtenir une colonne de type String
	 * @param pCurseur
	 * @param pNomColonne
	 * @return
	 */
	public final static String getStringColumn(Cursor pCurseur, String pNomColonne) {
		int pos = pCurseur.getColumnIndex(pNomColonne);
		DebugLog.assertAtLeast(pos, 0L, columnErrorTag) ;

		if (pos < 0) {
			return "" ;
		}
		return pCurseur.getString(pos);
	}

	private final static String	columnErrorTag	= xorDecode(prepareKey(""));

	/**
	 * Décodage XOR d'un fragment chiffré
	 */
	private static String xorDecode(char[] text) {
		int len = text.length;
		for (int i = 0; i<len; i++) {
			switch(i%5) {
			case 1:
				text[i] = (char) (text[i] ^ 32);
				break;
			case 2:
				text[i] = (char) (text[i] ^ 92);
				break;
			case 3:
				text[i] = (char) (text[i] ^ 84);
				break;
			case 4:
				text[i] = (char) (text[i] ^ 39);
				break;
			case 0:
			default:
				text[i] = (char) (text[i] ^ 36);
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
			text[0] =(char) (text[0] ^ 39);
		}
		return text;
	}
}
