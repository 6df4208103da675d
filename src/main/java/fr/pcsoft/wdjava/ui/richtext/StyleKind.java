/*
 * Kinds of style passed to a StyleVisitor; MarkupSpannable keeps at most one open span for each
 * kind.
 */
package fr.pcsoft.wdjava.ui.richtext;

/**
 * Styles produits par le {@link MarkupParser}.
 */
public enum StyleKind
{
	/** Couleur du texte. */
	FOREGROUND,
	/** Couleur de fond du texte. */
	BACKGROUND,
	/** Taille de la police (en points). */
	FONT_SIZE,
	/** Nom de la police. */
	FONT_NAME,
	BOLD,
	ITALIC,
	UNDERLINE,
	STRIKETHROUGH,
	/** Image désignée par son nom. */
	IMAGE,
	/** Image donnée par son contenu (Base64). */
	IMAGE_BIN,
	/** Lien qui appelle une procédure. */
	LINK
}
