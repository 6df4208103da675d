/*
 * A singleton that posts a one-button message box to the UI thread and shows it on the current
 * activity, logging the text instead when no usable activity exists.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Boîtes de message du runtime, affichées sur l'activité courante.
 */
public final class DialogManager
{
	/**
	 * Created once when the class loads, so getInstance always returns the same object.
	 */
	private static final DialogManager instance = new DialogManager();

	private DialogManager()
	{
	}

	public static DialogManager getInstance()
	{
		return instance;
	}

	/**
	 * Affiche le message avec un bouton OK (qui appelle l'écouteur s'il est donné), sans attendre ; sans activité,
	 * le message est tracé. L'identifiant et les options ne sont pas utilisés ici.
	 */
	public void showMessage(int id, final String message, final DialogInterface.OnClickListener ecouteur, int options)
	{
		// Android dialogs must be built on the main thread, so the work is posted there and the
		// call returns at once.
		ThreadUtils.runOnUIThread(() ->
		{
			Activity activite = ActivityLauncher.getCurrentActivity();
			// An absent activity or one that is finishing cannot host the dialog, so the message
			// goes to the log.
			if (activite == null || activite.isFinishing())
			{
				Log.i("DialogManager", message);
				return;
			}
			// With a null listener, the OK button just dismisses the dialog.
			new AlertDialog.Builder(activite).setMessage(message).setPositiveButton(android.R.string.ok, ecouteur).show();
		});
	}
}
