/*
 * Callback interface that receives each piece of text from a text element, one call per piece.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Parcours des morceaux de texte d'un élément text.
 */
interface TextVisitor
{
	void visitText(String text);
}
