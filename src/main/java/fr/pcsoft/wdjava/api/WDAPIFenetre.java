/*
 * Opens, closes and titles WLangage windows, using the current activity when there is one.
 */
package fr.pcsoft.wdjava.api;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fonctions WLangage des fenêtres.
 */
public final class WDAPIFenetre
{
	/**
	 * Only static functions; no instance is ever made.
	 */
	private WDAPIFenetre()
	{
	}

	/** OuvreSoeur : ouvre la fenêtre sans attendre sa fermeture. */
	public static void ouvreSoeur(WDFenetre fenetre)
	{
		Activity activite = ActivityLauncher.getCurrentActivity();
		// Without a current activity, the window opens on the application context instead.
		fenetre.ouvrir(activite != null ? activite : AppContext.getInstance().getContext());
	}

	/** Ferme : ferme la fenêtre dont le code s'exécute (ou celle au premier plan). */
	public static void ferme()
	{
		// When no window is returned, nothing is closed.
		WDFenetre fenetre = WDContexte.getMaFenetre();
		if (fenetre != null)
		{
			fenetre.fermer();
		}
	}

	/** TitreSuivant : titre de la prochaine fenêtre ouverte. */
	public static void titreSuivant(String titre)
	{
		WDFenetre.setTitreSuivant(titre);
	}
}
