package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Surface sur laquelle on dessine (une page d'impression par exemple).
 */
public interface PaintTarget
{
}
