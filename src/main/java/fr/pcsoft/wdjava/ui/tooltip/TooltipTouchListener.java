/*
 * Shows the indicator's popup when a touch on the icon is released. Returning true consumes every
 * touch event, so the view never handles them itself.
 */
package fr.pcsoft.wdjava.ui.tooltip;

import android.view.MotionEvent;
import android.view.View;

/**
 * Toucher l'icône de saisie invalide affiche sa bulle.
 */
class TooltipTouchListener implements View.OnTouchListener
{
	final InvalidInputIndicator indicateur;

	TooltipTouchListener(InvalidInputIndicator indicateur)
	{
		this.indicateur = indicateur;
	}

	@Override
	public boolean onTouch(View vue, MotionEvent evenement)
	{
		if (evenement.getAction() == MotionEvent.ACTION_UP)
		{
			indicateur.showPopup();
		}
		return true;
	}
}
