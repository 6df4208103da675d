/*
 * LayoutParams that add a fixed pixel position to the usual width and height; ChampContainer reads
 * them when it measures and places its extra views.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.ViewGroup;

/**
 * Place d'une vue posée dans un {@link ChampContainer} hors des champs : position (en pixels, dans le conteneur)
 * et taille (ou MATCH_PARENT / WRAP_CONTENT).
 */
public class ChampLayoutParams extends ViewGroup.LayoutParams
{
	public final int x;
	public final int y;

	public ChampLayoutParams(int x, int y, int largeur, int hauteur)
	{
		super(largeur, hauteur);
		this.x = x;
		this.y = y;
	}
}
