/*
 * A text column: each cell is a TextView. Date-time cells are reformatted through
 * FormatUtils.masquer from the stored format to a mask, and other cells show their raw text.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.FormatUtils;

/**
 * Colonne de texte : la cellule affiche sa valeur telle quelle ; une cellule date-heure l'affiche à travers son
 * masque (d'affichage, sinon de saisie), la valeur étant lue selon le format mémorisé.
 */
public class WDColonneTexteSimple extends WDColonne
{
	/**
	 * Value compared with the type given through setTypeSaisie to choose date-time formatting.
	 */
	private static final int TYPE_SAISIE_DATE_HEURE = 2;

	private int typeSaisie;
	private String formatMemorise = "";
	private String masqueSaisie = "";
	private String masqueAffichage = "";

	@Override
	public View creerVueCellule(Context contexte)
	{
		return new TextView(contexte);
	}

	@Override
	public void afficherCellule(View cellule, String valeur)
	{
		// The display mask wins, and the input mask is used only when the display mask is empty. A
		// value such as "000000" is blank, and a value with any other digit is masked.
		if (typeSaisie == TYPE_SAISIE_DATE_HEURE)
		{
			// Une date-heure vide ou toute à zéro s'affiche vide
			valeur = valeur.replace("0", "").isEmpty() ? "" : FormatUtils.masquer(valeur, formatMemorise, masqueAffichage.isEmpty() ? masqueSaisie : masqueAffichage);
		}
		((TextView) cellule).setText(valeur);
	}

	@Override
	public void setTypeSaisie(int type)
	{
		typeSaisie = type;
	}

	@Override
	public void setMasqueSaisie(WDObjet masque)
	{
		// The mask text is copied when it is set, so a later change to the WDObjet has no effect.
		masqueSaisie = masque.getString();
	}

	@Override
	public void setMasqueAffichage(WDObjet masque)
	{
		masqueAffichage = masque.getString();
	}

	public void setCadrageVertical(int cadrage)
	{
	}

	public void setFormatMemorise(String format)
	{
		formatMemorise = format;
	}
}
