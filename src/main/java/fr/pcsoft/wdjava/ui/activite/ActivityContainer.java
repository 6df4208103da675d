/*
 * Holds a window's activity and exposes it two ways: as a plain Android Activity, and as the
 * window that activity displays.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * L'activité d'une fenêtre et la fenêtre qu'elle affiche.
 */
public final class ActivityContainer
{
	private final WDActivite activite;

	public ActivityContainer(WDActivite activite)
	{
		this.activite = activite;
	}

	public Activity getActivity()
	{
		return activite;
	}

	public WDFenetre getFenetre()
	{
		// Not cached here: each call asks the activity again, so the result follows whatever
		// window the activity holds at that moment.
		return activite.getWDFenetre();
	}
}
