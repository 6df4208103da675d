/*
 * An action-bar drawer toggle that keeps its layout and window so that, after every syncState, it
 * can post an ArrowColorUpdater to the ThreadUtils handler. Posting runs the arrow recolor after
 * the base sync has returned, and the updater reads the layout's toggle field and the window's
 * action bar through the two fields kept here.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import fr.pcsoft.wdjava.ui.utils.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

class SlidingMenuToggle extends ActionBarDrawerToggle {
	final SlidingMenuLayout menuLayout;
	final WDFenetre fenetre;

	@Override
	public void syncState() {
		super.syncState();
		ThreadUtils.getHandler().post(new ArrowColorUpdater(this));
	}

	SlidingMenuToggle(SlidingMenuLayout menuLayout, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes,
			WDFenetre fenetre) {
		super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);

		this.menuLayout = menuLayout;
		this.fenetre = fenetre;
	}

}
