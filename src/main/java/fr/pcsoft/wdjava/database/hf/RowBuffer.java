/*
 * Stores rows of a page by position in a growable list and holds the page size, which defaults to
 * 100 rows. Writing past the end pads the list with null rows, and reading outside it returns
 * null.
 */
package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;

/**
 * Page d'enregistrements lus d'un fichier HF : une ligne (valeurs des rubriques, par indice de rubrique) par
 * position, et le nombre d'enregistrements à lire par page, ajusté à la taille des lignes.
 */
public class RowBuffer
{
	/** Mémoire visée pour une page, en Mo. */
	public static float memorySize = 1;

	/**
	 * Slots are null for positions that were passed over but never written.
	 */
	private final ArrayList<Object[]> lignes = new ArrayList<>();
	private int pageSize = 100;

	/** Range la ligne à cette position de la page. */
	public void addRow(Object[] ligne, int position)
	{
		// For example, addRow at position 3 on an empty page fills slots 0 to 2 with null and
		// makes getRowCount return 4. A position already filled is simply overwritten.
		while (lignes.size() <= position) {
			lignes.add(null);
		}
		lignes.set(position, ligne);
	}

	public Object[] getRow(int position)
	{
		// Negative or too-large positions give null, just as a padding slot does, so a caller
		// cannot tell them apart.
		return position >= 0 && position < lignes.size() ? lignes.get(position) : null;
	}

	public int getRowCount()
	{
		return lignes.size();
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int pageSize)
	{
		// No range check is done here: any int is stored as given.
		this.pageSize = pageSize;
	}
}
