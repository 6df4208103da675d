package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Colonne de texte : la cellule affiche sa valeur telle quelle (sans masque d'affichage).
 */
public class WDColonneTexteSimple extends WDColonne
{
	@Override
	public View creerVueCellule(Context contexte)
	{
		return new TextView(contexte);
	}

	@Override
	public void afficherCellule(View cellule, String valeur)
	{
		((TextView) cellule).setText(valeur);
	}

	public void setCadrageVertical(int cadrage)
	{
	}

	public void setFormatMemorise(String format)
	{
	}
}
