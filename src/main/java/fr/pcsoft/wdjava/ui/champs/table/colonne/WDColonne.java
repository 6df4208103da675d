/*
 * A table column that lends its title and width weight to WDTable, which owns the cell data.
 * Subclasses make and fill one cell view type. Indexing a column with a row number gives a Cellule
 * object that reads and writes through the table. So column-wise access and the table's own
 * getCellule and setCellule always refer to the same stored text.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.content.Context;
import android.view.View;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;

/**
 * Colonne d'une table : son titre, sa largeur ; colonne[ligne] est la cellule, qui se lit et s'affecte.
 */
public abstract class WDColonne extends ChampBase
{
	/**
	 * This is null until WDTable.ajouterColonne calls setTable. Cellule and getPere rely on it.
	 */
	private WDTable table;
	/**
	 * The rank among the table's columns, used as the index into each row's cell array.
	 */
	private int indice;
	private String titre = "";
	/**
	 * This is the layout weight, not pixels. With the default of 1 and no setLargeurInitiale, all
	 * columns share the width equally.
	 */
	private int largeur = 1;

	public void setTable(WDTable table, int indice)
	{
		this.table = table;
		this.indice = indice;
	}

	public void setTitre(String titre)
	{
		this.titre = titre;
	}

	public String getTitre()
	{
		return titre;
	}

	public void setLargeurInitiale(int largeur)
	{
		this.largeur = largeur;
	}

	public int getLargeur()
	{
		return largeur;
	}

	/** Cellule de la ligne (à partir de 1). */
	@Override
	public WDObjet get(WDObjet ligne)
	{
		// No value is copied: colonne[2] gives an object whose reads and writes go to table cell
		// (2, indice) when they happen.
		return new Cellule(ligne.getInt());
	}

	/**
	 * The view returned here is what afficherCellule later receives, so each subclass must accept
	 * its own view type.
	 */
	public abstract View creerVueCellule(Context contexte);

	public abstract void afficherCellule(View cellule, String valeur);

	/**
	 * Holds only the row number, so every read shows the current table content and every write
	 * also refreshes the shown cell.
	 */
	private final class Cellule extends WDObjet
	{
		private final int ligne;

		Cellule(int ligne)
		{
			this.ligne = ligne;
		}

		@Override
		public String getString()
		{
			// The row is checked by the table. A row outside 1..size is reported as an error
			// there.
			return table.getCellule(ligne, indice);
		}

		@Override
		public void setValeur(String valeur)
		{
			// WDTable.setCellule stores the text and, if the table view exists, redisplays that
			// cell.
			table.setCellule(ligne, indice, valeur);
		}
	}

	// Réglages gardés sans effet à l'écran
	public void setLargeurMin(int largeur)
	{
	}

	public void setTriable(boolean triable)
	{
	}

	public void setDeplacable(boolean deplacable)
	{
	}

	public void setTauxAncrageLargeur(int taux)
	{
	}

	public void setAjustable(boolean ajustable)
	{
	}

	public void setAvecRecherche(boolean recherche)
	{
	}

	public void setDessinBandeauSelection(boolean dessin)
	{
	}

	@Override
	public boolean isColonne()
	{
		// Reporting itself as a column and not as a field lets the runtime tell a column from a
		// standalone control.
		return true;
	}

	@Override
	public boolean isChamp()
	{
		return false;
	}

	@Override
	public fr.pcsoft.wdjava.ui.WDElement getPere()
	{
		// The owning table is the parent, null before setTable.
		return table;
	}
}
