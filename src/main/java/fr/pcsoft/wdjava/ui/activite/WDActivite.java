/*
 * Builds the activity's screen from the window that the subclass returns from getFenetre: a
 * vertical layout holding a toolbar, used as the support action bar, followed by the window's
 * view, optionally wrapped in a sliding-menu layout. Each lifecycle callback first runs the
 * platform implementation and then forwards to the window's activity listeners through notifier,
 * so listeners see the activity already in its new state. Resume and destroy also update
 * ActivityLauncher's current activity. Option items go to the window's main menu before the
 * listeners see them.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.function.Consumer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fr.pcsoft.wdjava.gallery.MediaPicker;
import fr.pcsoft.wdjava.ui.animation.ActivityTransitions;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuContainer;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer.SlidingMenuLayout;

/**
 * Activité d'une fenêtre : une Toolbar (l'action bar, au titre de la fenêtre) puis le contenu de la fenêtre.
 * L'animation de la fenêtre s'applique à l'ouverture. Chaque événement de son cycle de vie est transmis aux
 * écouteurs d'activité de la fenêtre.
 */
public abstract class WDActivite extends AppCompatActivity
{
	/**
	 * Set in onCreate from getFenetre and read by every later callback, so it is null before
	 * onCreate has run.
	 */
	private WDFenetre fenetre;

	protected abstract WDFenetre getFenetre();

	/** La fenêtre affichée par cette activité. */
	public final WDFenetre getWDFenetre()
	{
		return fenetre;
	}

	@Override
	protected void onCreate(Bundle etat)
	{
		super.onCreate(etat);
		fenetre = getFenetre();
		LinearLayout racine = new LinearLayout(this);
		racine.setOrientation(LinearLayout.VERTICAL);
		Toolbar toolbar = new Toolbar(this);
		racine.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(racine);
		// appliquerStyle below runs after setSupportActionBar, on a toolbar that is already acting
		// as the action bar.
		setSupportActionBar(toolbar);
		// A height of 0 with a weight of 1 gives the window's view all the height left under the
		// toolbar. For example, a 800 px screen with a 56 px toolbar leaves 744 px.
		racine.addView(fenetre.ouvrirDans(this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (fenetre.getActionBar() != null)
		{
			fenetre.getActionBar().appliquerStyle(toolbar);
		}
		if (!fenetre.getVoletsCoulissants().isEmpty())
		{
			// Les volets coulissants encadrent le contenu (action bar comprise), dimensionnés à chaque mise en page
			SlidingMenuLayout menu = new SlidingMenuLayout(fenetre);
			menu.attachContent(this, racine, 0);
			for (SlidingMenuContainer volet : fenetre.getVoletsCoulissants())
			{
				volet.creerVue(this);
				menu.addPanel(volet);
			}
			menu.addOnLayoutChangeListener((v, g, h, d, b, ag, ah, ad, ab) -> menu.layoutPanels(fenetre));
			fenetre.setMenuCoulissant(menu);
		}
		// The window's opening animation runs once, at creation, after the content is in place.
		ActivityTransitions.applyActivityTransition(new ActivityContainer(this), fenetre.getAnimationFenetre());
		// Listeners receive onCreate only after the view hierarchy and the action bar exist.
		notifier(ecouteur -> ecouteur.onCreate(this, etat));
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		notifier(ecouteur -> ecouteur.onStart(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Every resumed window activity becomes ActivityLauncher's current activity, so the last
		// one resumed wins.
		ActivityLauncher.setCurrentActivity(this);
		notifier(ecouteur -> ecouteur.onResume(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle etat)
	{
		super.onSaveInstanceState(etat);
		notifier(ecouteur -> ecouteur.onSaveInstanceState(this, etat));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to MediaPicker before the window's listeners see it.
		MediaPicker.relayResult(this, requestCode, resultCode, data);
		notifier(ecouteur -> ecouteur.onActivityResult(this, requestCode, resultCode, data));
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		notifier(ecouteur -> ecouteur.onNewIntent(this, intent));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		notifier(ecouteur -> ecouteur.onPause(this));
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		notifier(ecouteur -> ecouteur.onStop(this));
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		notifier(ecouteur -> ecouteur.onLowMemory(this));
	}

	@Override
	public void finish()
	{
		super.finish();
		// Listeners are notified after super.finish, so they run with the activity already
		// finishing.
		notifier(ecouteur -> ecouteur.onFinish(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The current activity is cleared only if this is still the current one, so a newer
		// resumed activity stays in place.
		ActivityLauncher.clearCurrentActivity(this);
		notifier(ecouteur -> ecouteur.onDestroy(this));
		// The second argument is true when the activity is really going away, and false when it is
		// only being recreated for a configuration change such as a rotation.
		fenetre.onActiviteDetruite(this, !isChangingConfigurations());
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		notifier(ecouteur -> ecouteur.onConfigurationChanged(this, configuration));
	}

	@Override
	public void onBackPressed()
	{
		// Listeners are asked in order. The first one that returns true consumes the key and the
		// rest are not asked. If none does, the platform's default back handling runs.
		for (EcouteurActivite ecouteur : fenetre.getEcouteursActivite())
		{
			if (ecouteur.onBackPressed())
			{
				return;
			}
		}
		super.onBackPressed();
	}

	/** Transmet l'événement à chaque écouteur d'activité de la fenêtre. */
	private void notifier(Consumer<EcouteurActivite> evenement)
	{
		// The window's listener collection is iterated directly, in its own order.
		for (EcouteurActivite ecouteur : fenetre.getEcouteursActivite())
		{
			evenement.accept(ecouteur);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (fenetre.getMenuPrincipal() != null)
		{
			fenetre.getMenuPrincipal().remplir(menu);
		}
		// Returning true shows the options menu even when the window has no main menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Listeners hear only about items the main menu did not select, and those items still
		// reach the default handling afterwards.
		if (fenetre.getMenuPrincipal() != null && fenetre.getMenuPrincipal().selectionner(item))
		{
			return true;
		}
		notifier(ecouteur -> ecouteur.onSelectOption(this, item));
		return super.onOptionsItemSelected(item);
	}
}
