package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Type des fenêtres, pour Element.getObjOrParentOfType(Fenetre.class).
 */
public interface Fenetre
{
}
