/*
 * Shows a table as a column-title row above a scrolling list of row views. Cells are kept as text
 * arrays in lignes, so the data exists before any Android view does. creerVueAndroid builds the
 * header and one row per stored array, and it keeps vueLignes. From then on, ajouterLigne,
 * supprimerTout and setCellule update the stored text and the matching views together. Each
 * WDColonne creates and fills its own cell views. Its weight sets its share of the width, and its
 * get gives column-wise access back through getCellule and setCellule.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.table.colonne.WDColonne;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Table : une ligne d'en-tête avec le titre des colonnes puis une ligne de vue par ligne de la table, dans un
 * défilement vertical ; la largeur des colonnes suit leur largeur de conception. Les lignes se changent depuis le
 * thread de l'interface.
 */
public class WDTable extends ChampBase
{
	/**
	 * The list order is the column index: ajouterColonne passes each column its rank, and cell
	 * arrays and row views use the same rank.
	 */
	private final List<WDColonne> colonnes = new ArrayList<>();
	/**
	 * Each array is sized to the column count when the row is added, so all columns must be added
	 * before any row. creerVueLigne reads ligne[i] for every current column.
	 */
	private final List<String[]> lignes = new ArrayList<>();
	/**
	 * This stays null until creerVueAndroid runs. Until then, row changes only touch lignes, and
	 * the view is later built from them.
	 */
	private LinearLayout vueLignes;

	public void ajouterColonne(String nom, WDColonne colonne)
	{
		// The index is the size before the add, so the first column gets 0. That is the column
		// number that getCellule and setCellule expect.
		colonne.setTable(this, colonnes.size());
		colonnes.add(colonne);
	}

	/** Ajoute une ligne et renvoie son numéro (à partir de 1) ; les cellules manquantes sont vides. */
	public int ajouterLigne(String[] cellules)
	{
		// The row is padded and trimmed to the column count: with 3 columns, {"a"} becomes {"a",
		// "", ""}, and {"a", "b", "c", "d"} loses "d".
		String[] ligne = new String[colonnes.size()];
		Arrays.fill(ligne, "");
		System.arraycopy(cellules, 0, ligne, 0, Math.min(cellules.length, ligne.length));
		lignes.add(ligne);
		// Once the view exists, the new row view is appended at the end, so child k of vueLignes
		// stays the view of row k+1.
		if (vueLignes != null)
		{
			vueLignes.addView(creerVueLigne(vueLignes.getContext(), ligne));
		}
		// The new size is the 1-based number of the row just added, e.g. 1 for the first row.
		return lignes.size();
	}

	public void supprimerTout()
	{
		lignes.clear();
		if (vueLignes != null)
		{
			// The views are removed together with the data, so view rows and data rows keep the
			// same count.
			vueLignes.removeAllViews();
		}
	}

	/** Cellule (ligne à partir de 1, colonne à partir de 0). */
	public String getCellule(int ligne, int colonne)
	{
		// verifierLigne reports a row outside 1..size through WDErreurManager, and the -1 turns
		// the row number into a list index. The column is not checked, so a bad column makes the
		// array access throw.
		return lignes.get(verifierLigne(ligne) - 1)[colonne];
	}

	public void setCellule(int ligne, int colonne, String valeur)
	{
		lignes.get(verifierLigne(ligne) - 1)[colonne] = valeur;
		if (vueLignes != null)
		{
			// Rows and cells are added in data order, so the child at ligne-1 is the row's
			// LinearLayout, and its child at colonne is that column's cell view.
			View cellule = ((ViewGroup) vueLignes.getChildAt(ligne - 1)).getChildAt(colonne);
			colonnes.get(colonne).afficherCellule(cellule, valeur);
		}
	}

	private int verifierLigne(int ligne)
	{
		if (ligne < 1 || ligne > lignes.size())
		{
			// The message gives the requested row number and the table name.
			WDErreurManager.raiseError("La ligne " + ligne + " n'existe pas dans la table " + getName());
		}
		return ligne;
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		LinearLayout table = new LinearLayout(contexte);
		// The table is a vertical stack: the header row first, then the scrolling rows.
		table.setOrientation(LinearLayout.VERTICAL);
		LinearLayout entete = new LinearLayout(contexte);
		for (WDColonne colonne : colonnes)
		{
			TextView titre = new TextView(contexte);
			titre.setText(colonne.getTitre());
			// Titles use the same weighted layout parameters as the cells, so each title lines up
			// over its column.
			entete.addView(titre, parametresCellule(colonne));
		}
		table.addView(entete);
		ScrollView defilement = new ScrollView(contexte);
		// A fresh container is made on each call and replaces the previous one, so later updates
		// go only to the most recently built view.
		vueLignes = new LinearLayout(contexte);
		vueLignes.setOrientation(LinearLayout.VERTICAL);
		for (String[] ligne : lignes)
		{
			vueLignes.addView(creerVueLigne(contexte, ligne));
		}
		defilement.addView(vueLignes);
		// A height of 0 with weight 1 gives the scroll view all the height left under the header,
		// so only the rows scroll.
		table.addView(defilement, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return table;
	}

	/**
	 * Builds one horizontal row with one cell per column, in column order. Each cell view comes
	 * from its column and is filled through afficherCellule.
	 */
	private View creerVueLigne(Context contexte, String[] ligne)
	{
		LinearLayout vueLigne = new LinearLayout(contexte);
		for (int i = 0; i < colonnes.size(); i++)
		{
			View cellule = colonnes.get(i).creerVueCellule(contexte);
			colonnes.get(i).afficherCellule(cellule, ligne[i]);
			vueLigne.addView(cellule, parametresCellule(colonnes.get(i)));
		}
		return vueLigne;
	}

	private static LinearLayout.LayoutParams parametresCellule(WDColonne colonne)
	{
		// Width 0 plus a weight splits the row width in proportion to the column widths: columns
		// of width 1 and 3 get a quarter and three quarters.
		return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, colonne.getLargeur());
	}

	// Réglages gardés sans effet à l'écran
	public void setTailleCellule(int hauteur, int margeGauche, int margeHaut, int margeDroite, int margeBas, int option)
	{
	}

	public void setModeSelection(int mode)
	{
	}

	public void setSaisieEnCascade(boolean cascade)
	{
	}

	public void setNumColonneAncree(int numero)
	{
	}

	public void setEnregistrementSortieLigne(boolean enregistrement)
	{
	}

	public void setStyleSeparateurVerticaux(boolean visible, int couleur)
	{
	}

	public void setStyleSeparateurHorizontaux(int type, int couleur)
	{
	}

	public void setDessinerLigneVide(boolean dessiner)
	{
	}

	public void setCouleursLigne(int couleurTexte, int couleurFond, int couleurTexteAlternee, int couleurFondAlternee)
	{
	}

	public void setStyleSelection(int couleurTexte, int couleurFond, Font police)
	{
	}

	public void setStyleEnteteColonne(int hauteur, int option, Cadre cadre, Font police, int couleurTexte)
	{
	}

	public void setStyleIconeTri(boolean visible, String image, int taille, int margeGauche, int margeHaut,
		int margeDroite, int margeBas, int ecartX, int ecartY)
	{
	}

	public void setPoliceColonne(Font police)
	{
	}

	public void setScrollRapideTable(boolean actif, Object parametres)
	{
	}

	public void setBtnEnrouleDeroule(boolean visible)
	{
	}

	public void setSwipe(int swipe)
	{
	}

	public void setNbMaxLignes(int nbMax)
	{
	}

	public void setImagePlusMoins(String image)
	{
	}

	public void setMargeInterneEnteteColonne(int gauche, int haut, int droite, int bas)
	{
	}
}
