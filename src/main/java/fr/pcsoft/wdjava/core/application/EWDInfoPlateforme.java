/*
 * Keys passed to WDProjet.getInfoPlateforme: screen size and density, then each bar height.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Mesures de l'écran pour lequel les fenêtres du projet ont été conçues (WDProjet.getInfoPlateforme).
 */
public enum EWDInfoPlateforme
{
	LARGEUR_ECRAN,
	HAUTEUR_ECRAN,
	DPI_ECRAN,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_ACTION_BAR,
	HAUTEUR_BARRE_BAS,
	HAUTEUR_BARRE_SYSTEME
}
