/*
 * Declares the drawer contract around a window's content: panels are registered with addPanel, the
 * window's built view is attached under them, they are sized to the shown window with
 * layoutPanels, then opened, closed or toggled by edge or by panel, and release ends their use.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import android.app.Activity;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Volets coulissants d'une fenêtre (gauche : position 0, droite : position 1) autour de son contenu.
 */
public interface SlidingMenuManager
{
	void addPanel(SlidingMenuPanel panel);

	/** Place le contenu de la fenêtre (déjà construit) sous les volets. */
	void attachContent(Activity activity, View contentView, int internalPadding);

	void toggleLeftDrawer();

	void toggleRightDrawer();

	/** Dimensionne les volets à la fenêtre affichée. */
	void layoutPanels(WDFenetre fenetre);

	/**
	 * The position follows the same edge numbering as SlidingMenuPanel.getPosition: 0 is the left
	 * drawer and 1 is the right drawer.
	 */
	SlidingMenuPanel getPanel(int position);

	void openPanel(SlidingMenuPanel panel);

	void closePanel(SlidingMenuPanel panel);

	boolean isPanelOpen(SlidingMenuPanel panel);

	void release();

	boolean isSwipeEnabled();
}
