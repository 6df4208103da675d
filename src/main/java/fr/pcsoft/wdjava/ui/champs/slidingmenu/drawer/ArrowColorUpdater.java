package fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer;

import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;

class ArrowColorUpdater implements Runnable {
	final SlidingMenuToggle menuToggle;

	@Override
	public void run() {
		if (menuToggle.menuLayout.drawerToggle == null) {
			return;
		}
		WDActionBar actionBar = menuToggle._fenetre.getActionBar();
		if (actionBar != null && actionBar.isUseTextColorForIcons()) {
			menuToggle.menuLayout.drawerToggle.getDrawerArrowDrawable().setColor(actionBar.getTextColor());
		}
	}

	ArrowColorUpdater(SlidingMenuToggle _menuToggle) {
		menuToggle = _menuToggle;
	}
}
