package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;

import fr.pcsoft.wdjava.ui.utils.BaseScrollView;

class ListeScrollView extends BaseScrollView {
	final WDListe liste;

	ListeScrollView(WDListe parent, Context activity) {
		super(activity);
		liste = parent;
	}

	@Override
	public void setEnabled(boolean enabled) {
		boolean state = isEnabled();
		super.setEnabled(enabled);
		if (state != isEnabled()) {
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
