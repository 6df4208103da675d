/*
 * Implements every EcouteurActivite callback as a no-op, so a subclass overrides only the events
 * it needs and still satisfies the interface. The class is abstract although it declares no
 * abstract method, so it can only be used through a subclass.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Écouteur d'activité qui ne fait rien : on ne redéfinit que les événements voulus.
 */
public abstract class WDActivityListener implements EcouteurActivite
{
	@Override
	public void onCreate(Activity activity, Bundle saveInstanceState)
	{
	}

	@Override
	public void onStart(Activity activity)
	{
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outInstanceState)
	{
	}

	@Override
	public void onResume(Activity activity)
	{
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onNewIntent(Activity activity, Intent data)
	{
	}

	@Override
	public void onPause(Activity activity)
	{
	}

	@Override
	public void onStop(Activity activity)
	{
	}

	@Override
	public void onLowMemory(Activity activity)
	{
	}

	@Override
	public void onFinish(Activity activity)
	{
	}

	@Override
	public void onDestroy(Activity activity)
	{
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration configuration)
	{
	}

	@Override
	public boolean onBackPressed()
	{
		// Returning false leaves the back key to the next listener and, if no listener consumes
		// it, to the activity's default handling.
		return false;
	}

	@Override
	public void onSelectOption(Activity activity, MenuItem item)
	{
	}
}
