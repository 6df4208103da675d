/*
 * Receives every lifecycle event of a window's activity. WDActivite calls the matching method on
 * each of the window's listeners right after its own platform callback, passing itself as the
 * activity. Only onBackPressed returns a value, and that value can stop the platform back
 * handling.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Écouteur du cycle de vie de l'activité d'une fenêtre (WDFenetre.ajouterEcouteurActivite) : l'activité lui
 * transmet chacun de ses événements.
 */
public interface EcouteurActivite
{
	void onCreate(Activity activity, Bundle saveInstanceState);

	void onStart(Activity activity);

	void onSaveInstanceState(Activity activity, Bundle outInstanceState);

	void onResume(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Activity activity, Intent data);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onLowMemory(Activity activity);

	/**
	 * Sent from WDActivite.finish once the platform finish has run; it is not a platform lifecycle
	 * callback of its own.
	 */
	void onFinish(Activity activity);

	void onDestroy(Activity activity);

	void onConfigurationChanged(Activity activity, Configuration configuration);

	/** Touche retour : vrai si l'écouteur l'a consommée. */
	boolean onBackPressed();

	/** Option du menu ou de l'action bar que le menu de la fenêtre n'a pas traitée (bouton Home compris). */
	void onSelectOption(Activity activity, MenuItem item);
}
