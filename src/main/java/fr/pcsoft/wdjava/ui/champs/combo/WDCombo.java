package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Spinner;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Combo : une liste déroulante, avec son bouton de déroulement au bout de la zone.
 */
public class WDCombo extends ChampBase
{
	/** Largeur (en pixels) du bouton de déroulement. */
	public static final int DROPDOWN_BUTTON_WIDTH = Math.round(24 * Resources.getSystem().getDisplayMetrics().density);

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		return new Spinner(contexte, Spinner.MODE_DROPDOWN);
	}
}
