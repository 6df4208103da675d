/*
 * Holder of a tooltip's id, text and listener, all fixed at construction and only read back
 * through the getters.
 */
package fr.pcsoft.wdjava.ui.tooltip;

/**
 * Contenu d'une bulle : son identifiant, son texte, et l'écouteur appelé quand on touche la bulle (ou null).
 */
public class TooltipContent
{
	private final int id;
	private final String texte;
	/**
	 * May be null, and TooltipPopup then attaches no click handler to the text.
	 */
	private final TooltipListener ecouteur;

	public TooltipContent(int id, String texte, TooltipListener ecouteur)
	{
		this.id = id;
		this.texte = texte;
		this.ecouteur = ecouteur;
	}

	public int getId()
	{
		return id;
	}

	public String getTexte()
	{
		return texte;
	}

	public TooltipListener getEcouteur()
	{
		return ecouteur;
	}
}
