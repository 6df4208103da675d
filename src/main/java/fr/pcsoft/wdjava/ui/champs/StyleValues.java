/*
 * Plain carrier of frames and colours passed both ways through syncStyle; fields are public, and
 * unset ones stay null or 0.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.cadre.Cadre;

/**
 * Valeurs d'un style de champ échangées par {@link StyleProperty#syncStyle} : cadres, couleur de fond et couleur
 * du texte (0 = non précisée).
 */
public class StyleValues
{
	public Cadre outerFrame;
	public Cadre innerFrame;
	public int backgroundColor;
	public int textColor;
}
