/*
 * Declares what a manager needs from one drawer: its edge, its view, whether a swipe opens it,
 * resizing to the window, and release.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu;

/**
 * Volet coulissant : son bord (0 gauche, 1 droite), sa vue, son ouverture par un geste.
 */
public interface SlidingMenuPanel
{
	int getPosition();

	Object getUIComp();

	boolean isDisplayedWithGesture();

	/** La fenêtre mesure largeur x hauteur pixels. */
	void onLayout(int largeur, int hauteur);

	void release();
}
