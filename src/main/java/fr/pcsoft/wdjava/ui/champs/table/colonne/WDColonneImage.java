/*
 * An image column: each cell is an ImageView, and the cell text is passed as an image path to
 * WDChampImage to display.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;

/**
 * Colonne image : la cellule est le chemin d'une image (affecter un champ image y met son image).
 */
public class WDColonneImage extends WDColonne
{
	@Override
	public View creerVueCellule(Context contexte)
	{
		ImageView image = new ImageView(contexte);
		// Adjusting the view bounds keeps the image's aspect ratio when its width is set by the
		// column weight.
		image.setAdjustViewBounds(true);
		return image;
	}

	@Override
	public void afficherCellule(View cellule, String valeur)
	{
		// The cast holds because the table only passes views made by creerVueCellule.
		WDChampImage.afficherImage((ImageView) cellule, valeur);
	}

	public void setPositionImage(int position)
	{
	}

	public void setMargeImage(int marge)
	{
	}
}
