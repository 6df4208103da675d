package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Modèle d'un dessin (contenu d'une zone de dessin).
 */
public interface PaintModel
{
}
