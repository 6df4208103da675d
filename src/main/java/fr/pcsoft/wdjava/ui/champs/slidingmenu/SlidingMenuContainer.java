package fr.pcsoft.wdjava.ui.champs.slidingmenu;

/**
 * Type des conteneurs de menu coulissant (volets d'une fenêtre).
 */
public interface SlidingMenuContainer
{
}
