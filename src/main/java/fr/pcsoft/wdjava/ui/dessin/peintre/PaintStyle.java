package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Style de remplissage d'un dessin (pinceau).
 */
public interface PaintStyle
{
}
