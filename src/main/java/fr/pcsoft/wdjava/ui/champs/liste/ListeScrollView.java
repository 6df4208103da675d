/*
 * A scroll view for the list that refreshes the list adapter when its enabled state really changes
 * while the parent window is open, and reports no limit on the scroll amount.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;

import fr.pcsoft.wdjava.ui.utils.BaseScrollView;

class ListeScrollView extends BaseScrollView {
	final WDListe liste;

	ListeScrollView(WDListe liste, Context context) {
		super(context);
		this.liste = liste;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Comparing before and after means repeated calls with the same value cause no refresh.
		boolean wasEnabled = isEnabled();
		super.setEnabled(enabled);
		if (wasEnabled != isEnabled()) {
			if (liste.getFenetreMere() != null && liste.getFenetreMere().isOuverte()) {
				liste.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getMaxScrollAmount() {
		return Integer.MAX_VALUE;
	}
}
