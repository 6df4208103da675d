/*
 * Entry activity that builds the generated project class by reflection on first launch, runs its
 * start-up steps, opens its first window and finishes itself. The project stays a static singleton
 * in WDProjet, so later launches only reopen the main window. A lifecycle callback counts the
 * window activities and, once the last one really finishes, tears the project down and clears that
 * singleton, so the next launch builds a fresh one.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activité de lancement de l'application : crée et démarre le projet s'il n'existe pas encore, ouvre
 * sa première fenêtre puis se ferme. Un second lancement (activité recréée, démarrage au boot alors que
 * l'application tourne) reprend le projet existant.
 */
public abstract class WDAbstractLanceur extends Activity
{
	public abstract Class<? extends WDProjet> getClasseProjet();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before anything else so project construction and start-up code can already reach the
		// context.
		AppContext.getInstance().setContext(this);
		WDProjet projet = WDProjet.getInstance();
		// Null both on the very first launch and after FinApplication has cleared the instance at
		// the end of a previous run.
		if (projet == null) {
			try {
				// The generated subclass needs an accessible no-argument constructor; its base
				// constructor already makes it the current instance.
				projet = getClasseProjet().getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			AppContext.getInstance().compterLancement();
			projet.declarerRessources();
			projet.initCollections();
			projet.trtInitProjet();
			getApplication().registerActivityLifecycleCallbacks(new FinApplication(projet));
		}
		projet.getFenetrePrincipale().ouvrir(this);
		finish();
	}

	/**
	 * Fin de l'application : quand la dernière fenêtre (activité autre que le lanceur) se ferme
	 * définitivement, le projet termine ses collections et n'est plus le projet en cours ; les écouteurs de
	 * l'application sont prévenus.
	 */
	private static final class FinApplication implements Application.ActivityLifecycleCallbacks
	{
		private final WDProjet projet;
		private int nbActivites = 0;

		FinApplication(WDProjet projet)
		{
			this.projet = projet;
		}

		@Override
		public void onActivityCreated(Activity activite, Bundle etat)
		{
			if (!(activite instanceof WDAbstractLanceur)) {
				nbActivites++;
			}
		}

		@Override
		public void onActivityDestroyed(Activity activite)
		{
			// Counting ignores the launcher, which finishes at once. Example: on rotation the only
			// window is destroyed with isFinishing false, so the count reaches 0 without ending,
			// then its re-creation brings it back to 1.
			if (!(activite instanceof WDAbstractLanceur) && --nbActivites == 0 && activite.isFinishing()) {
				// Unregistered first so no later callback runs against a project that is being
				// ended.
				activite.getApplication().unregisterActivityLifecycleCallbacks(this);
				projet.terminaisonCollections();
				WDProjet.finInstance();
				AppContext.getInstance().finApplication();
			}
		}

		@Override
		public void onActivityStarted(Activity activite)
		{
		}

		@Override
		public void onActivityResumed(Activity activite)
		{
		}

		@Override
		public void onActivityPaused(Activity activite)
		{
		}

		@Override
		public void onActivityStopped(Activity activite)
		{
		}

		@Override
		public void onActivitySaveInstanceState(Activity activite, Bundle etat)
		{
		}
	}
}
