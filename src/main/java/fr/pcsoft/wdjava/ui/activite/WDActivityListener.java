package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

/**
 * Écouteur de la vie de l'activité d'une fenêtre (WDFenetre.ajouterEcouteurActivite) : chaque méthode ne fait rien
 * par défaut.
 */
public abstract class WDActivityListener
{
	public void onPause(Activity activity)
	{
	}
}
