package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Motif de trait d'un dessin.
 */
public interface LinePattern
{
}
