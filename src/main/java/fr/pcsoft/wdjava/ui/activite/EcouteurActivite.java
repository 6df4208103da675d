package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Suit les événements de l'activité d'une fenêtre (WDFenetre.ajouterEcouteurActivite) ; {@link WDActivityListener}
 * en est l'adaptateur sans effet.
 */
public interface EcouteurActivite
{
	void onCreate(Activity activity, Bundle saveInstanceState);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	/** L'activité se termine (finish). */
	void onFinish(Activity activity);

	void onSaveInstanceState(Activity activity, Bundle outInstanceState);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Activity activity, Intent data);

	void onLowMemory(Activity activity);

	void onConfigurationChanged(Activity activity, Configuration configuration);

	/** @return vrai si l'écouteur a traité la touche retour. */
	boolean onBackPressed();

	void onSelectOption(Activity activity, MenuItem item);
}
