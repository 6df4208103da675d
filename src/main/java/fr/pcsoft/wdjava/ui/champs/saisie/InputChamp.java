/*
 * Lets components placed over an input area query its input view, its action button image and
 * whether it is multiline, whatever the field class.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Champ de saisie, vu par ce qui se place dans sa zone de saisie (indicateur de saisie invalide).
 */
public interface InputChamp
{
	/** La vue de saisie. */
	View getCompPrincipal();

	/** L'image du bouton d'action affiché au bout de la zone de saisie, ou null. */
	Drawable getActionButtonDrawable();

	boolean isChampSaisieMultiLigne();
}
