/*
 * Callback contract through which a field reports its own changes (value, preferred size,
 * position, size, visibility), each call passing the field concerned so one listener can follow
 * several fields.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Suit les changements d'un champ (ChampBase.addChampListener) : valeur, taille préférée, position, taille,
 * visibilité.
 */
public interface ChampListener
{
	void onModification(ChampComponent champ);

	/** @return vrai si l'écouteur a pris en compte la nouvelle taille préférée. */
	boolean onPreferredSizeChanged(ChampComponent champ, int largeur, int hauteur);

	void onPositionChanged(ChampComponent champ, int x, int y, int option);

	void onSizeChanged(ChampComponent champ, int largeur, int hauteur, int option);

	void onVisibilityChanged(ChampComponent champ, boolean visible);
}
