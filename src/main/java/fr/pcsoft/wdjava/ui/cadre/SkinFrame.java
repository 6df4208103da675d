/*
 * A Cadre created with design color -1, so it has no background color and reports no opacity.
 */
package fr.pcsoft.wdjava.ui.cadre;

/**
 * Cadre fait d'une image de gabarit (découpée en 9) : l'image dessine aussi le bouton d'une combo.
 */
public class SkinFrame extends Cadre
{
	public SkinFrame()
	{
		super(-1);
	}
}
