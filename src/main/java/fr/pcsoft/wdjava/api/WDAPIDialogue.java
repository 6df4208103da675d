/*
 * Shows WLangage error messages as dialogs, always posted to the UI thread so that any thread may
 * call erreur.
 */
package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Fonctions WLangage de dialogue.
 */
public final class WDAPIDialogue
{
	private WDAPIDialogue()
	{
	}

	/** Erreur : affiche les lignes (une par ligne) avec un bouton OK sur l'activité courante, sans attendre. */
	public static void erreur(String message, String... suite)
	{
		// Each extra argument becomes its own line after the message.
		final String texte = suite.length == 0 ? message : message + "\n" + String.join("\n", suite);
		ThreadUtils.runOnUIThread(() ->
		{
			Activity activite = ActivityLauncher.getCurrentActivity();
			// With no current activity, or one that is closing, the text goes to the log instead
			// of a dialog.
			if (activite == null || activite.isFinishing())
			{
				Log.e("WDAPIDialogue", texte);
				return;
			}
			// With no listener, the OK button only closes the dialog.
			new AlertDialog.Builder(activite).setMessage(texte).setPositiveButton(android.R.string.ok, null).show();
		});
	}
}
