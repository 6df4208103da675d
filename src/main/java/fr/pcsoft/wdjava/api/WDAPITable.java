/*
 * Converts table-function arguments to plain strings before calling WDTable; the class comment
 * says the calls run on the interface thread.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;

/**
 * Fonctions WLangage des tables (depuis le thread de l'interface).
 */
public final class WDAPITable
{
	private WDAPITable()
	{
	}

	/** TableAjouteLigne : cellules en chaînes ou en valeurs WLangage ; renvoie le numéro de la ligne ajoutée. */
	public static WDObjet tableAjouteLigne(WDTable table, Object[] cellules)
	{
		String[] textes = new String[cellules.length];
		for (int i = 0; i < cellules.length; i++)
		{
			// WDObjet cells contribute their string value; anything else goes through
			// String.valueOf, so a null cell becomes the text "null".
			textes[i] = cellules[i] instanceof WDObjet ? ((WDObjet) cellules[i]).getString() : String.valueOf(cellules[i]);
		}
		// The row number from ajouterLigne is returned wrapped in a WDEntier4.
		return new WDEntier4(table.ajouterLigne(textes));
	}

	/** TableSupprimeTout */
	public static void tableSupprimeTout(WDTable table)
	{
		table.supprimerTout();
	}
}
