/*
 * Row view contract for list and combo adapters: bind pushes all display data of one row at once,
 * asView exposes the underlying TextView, and the two optional setters do nothing by default.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.TextView;

import fr.pcsoft.wdjava.ui.font.StaticFont;

/**
 * Vue d'une ligne d'un champ liste ou combo, remplie par l'adaptateur du champ.
 */
public interface ListItemView
{
	/** Texte (balisé), couleur du texte, couleur sélectionnée ou options, couleur de fond, police et hauteur. */
	void bind(String texte, int couleurTexte, int option, int couleurFond, StaticFont police, int hauteur);

	TextView asView();

	/** Position de la ligne dans le champ, pour les lignes qui dessinent leur sélection. */
	default void setPosition(int position)
	{
	}

	default void setItemTextColor(int couleur)
	{
	}
}
