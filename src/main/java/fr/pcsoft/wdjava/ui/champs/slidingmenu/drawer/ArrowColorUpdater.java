/*
 * A task posted by the toggle after each state sync that recolors the drawer arrow with the action
 * bar's text color, when that bar uses its text color for icons; once release has cleared the
 * layout's toggle it does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer;

import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;

class ArrowColorUpdater implements Runnable {
	final SlidingMenuToggle menuToggle;

	@Override
	public void run() {
		if (menuToggle.menuLayout.drawerToggle == null) {
			return;
		}
		WDActionBar actionBar = menuToggle.fenetre.getActionBar();
		if (actionBar != null && actionBar.isUseTextColorForIcons()) {
			menuToggle.menuLayout.drawerToggle.getDrawerArrowDrawable().setColor(actionBar.getTextColor());
		}
	}

	ArrowColorUpdater(SlidingMenuToggle menuToggle) {
		this.menuToggle = menuToggle;
	}
}
