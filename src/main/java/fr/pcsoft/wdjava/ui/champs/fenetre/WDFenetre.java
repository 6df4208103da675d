/*
 * Holds a window's fields, title, displayed plane, returned value and open state, and links them
 * to the Android activity that shows it. ouvrir() starts the activity; the activity then calls
 * ouvrirDans(). On the first call this creates the fields, reads persisted values and runs the
 * window code. On later calls, after a configuration change, it only rebuilds the view.
 * onActiviteDetruite() undoes this: it always detaches the activity, and when the destruction is
 * final it saves values, marks the window closed and cancels its tasks. The Conteneur scales each
 * field's design rectangle to the real content size. Keyboard navigation walks fields in
 * tab-number order.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import androidx.appcompat.app.ActionBar;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.compat.ApiCompat;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampContainer;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuContainer;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuManager;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Fenêtre : ses champs, son titre, son plan affiché. Elle s'affiche dans son activité, la classe imbriquée
 * <classe de la fenêtre>$WDActiviteFenetre ; à la première création de l'activité, la fenêtre crée et initialise
 * ses champs, exécute sa déclaration des globales puis, une fois affichée, ses procédures automatiques.
 * Les positions de conception sont mises à l'échelle de la zone de contenu de l'activité.
 */
public abstract class WDFenetre extends ChampBase implements Fenetre
{
	/**
	 * Static and volatile: set by one window before another is opened, and used once by the next
	 * first opening.
	 */
	private static volatile String titreSuivant;

	/**
	 * Fields in creation order, without sliding menus; layout, navigation and persistence all walk
	 * this list.
	 */
	private final List<ChampBase> champs = new ArrayList<>();
	/**
	 * Guarded by synchronizing on the list itself, both when adding and when cancelling.
	 */
	private final List<Future<?>> taches = new ArrayList<>();
	private final List<SlidingMenuContainer> voletsCoulissants = new ArrayList<>();
	/**
	 * Copy-on-write so listeners can add or remove themselves while the list is being iterated.
	 */
	private final List<EcouteurActivite> ecouteursActivite = new CopyOnWriteArrayList<>();
	private SlidingMenuManager menuCoulissant;
	private WDActionBar actionBar;
	private WDMenuPrincipal menuPrincipal;
	private String titre = "";
	/**
	 * Volatile like ouverte, because it may be read off the UI thread.
	 */
	private volatile int planAffiche = 1;
	private WDObjet valeurRenvoyee = new WDChaineU("");
	private WDActivite activite;
	private volatile boolean ouverte;
	private int animationFenetre;

	// Code généré de la fenêtre
	protected abstract void creerChamps();

	public void declarerGlobale(WDObjet[] parametres)
	{
	}

	/** Les fenêtres du projet ne prennent pas de paramètres : rien à déclarer. */
	public void declarerGlobale(WDObjet[] parametres, int nbObligatoires, int nbOptionnels)
	{
	}

	public void runAutoProc()
	{
	}

	public abstract WDProjet getProjet();

	public abstract IWDEnsembleElement getEnsemble();

	public abstract String getNomGabarit();

	public abstract int getModeBarreSysteme();

	public abstract int getModeActionBar();

	public abstract int getModeContexteHF();

	public abstract boolean isAvecBarreDeTitre();

	public abstract boolean isAvecAscenseurAuto();

	public abstract boolean isGabaritSombre();

	public abstract boolean isMasquageAutomatiqueActionBar();

	public abstract boolean isMaximisee();

	public abstract boolean isIgnoreModeNuit();

	public abstract boolean isUniteAffichageLogique();

	// Contexte d'exécution : la fenêtre dont le code s'exécute
	public void initExecProcLocale(String nomProcedure)
	{
		// The window context starts before the procedure and finishFinExecProcLocale closes them
		// in reverse order, so the two calls must always be paired.
		WDContexte.debutCodeFenetre(this);
		WDAppelContexte.getContexte().debutProcedure(nomProcedure);
	}

	public void finExecProcLocale()
	{
		WDAppelContexte.getContexte().finProcedure();
		WDContexte.finCodeFenetre();
	}

	/** Rien à vérifier : les champs d'une fenêtre fermée gardent leur dernier état. */
	public void checkOuverture()
	{
	}

	public WDFenetre getWDFenetreThis()
	{
		return this;
	}

	@Override
	public WDFenetre getFenetre()
	{
		return this;
	}

	// Contenu
	/** Un volet coulissant se place sur un bord de la fenêtre, hors de son contenu. */
	public void ajouter(String nom, ChampBase champ)
	{
		if (champ instanceof SlidingMenuContainer)
		{
			voletsCoulissants.add((SlidingMenuContainer) champ);
		}
		else
		{
			champs.add(champ);
		}
	}

	public List<SlidingMenuContainer> getVoletsCoulissants()
	{
		return voletsCoulissants;
	}

	/** Les volets coulissants de l'activité ouverte (null sans volet). */
	public SlidingMenuManager getMenuCoulissant()
	{
		return menuCoulissant;
	}

	public void setMenuCoulissant(SlidingMenuManager menu)
	{
		menuCoulissant = menu;
	}

	// Écouteurs de l'activité ouverte
	public void ajouterEcouteurActivite(EcouteurActivite ecouteur)
	{
		ecouteursActivite.add(ecouteur);
	}

	public void supprimerEcouteurActivite(EcouteurActivite ecouteur)
	{
		ecouteursActivite.remove(ecouteur);
	}

	public List<EcouteurActivite> getEcouteursActivite()
	{
		return ecouteursActivite;
	}

	public void ajouterActionBar(WDActionBar actionBar)
	{
		this.actionBar = actionBar;
	}

	public void ajouterMenuPrincipal(WDMenuPrincipal menu)
	{
		menuPrincipal = menu;
	}

	public WDActionBar getActionBar()
	{
		return actionBar;
	}

	public WDMenuPrincipal getMenuPrincipal()
	{
		return menuPrincipal;
	}

	// Titre, plan, valeur renvoyée
	public void setTitre(String titre)
	{
		this.titre = titre;
		// The field changes right away, while the action bar is updated on the UI thread.
		ThreadUtils.runOnUIThread(this::majTitre);
	}

	/** Titre de la prochaine fenêtre ouverte (à la place de son titre de conception). */
	public static void setTitreSuivant(String titre)
	{
		titreSuivant = titre;
	}

	public int getPlanAffiche()
	{
		return planAffiche;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_PLAN:
				// Each read returns a new wrapper, so changing it does not change the window.
				return new WDEntier4(planAffiche);
			case PROP_TITRE:
				return new WDChaineU(titre);
			case PROP_VALEURRENVOYEE:
				return valeurRenvoyee;
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_PLAN:
				// Changing the plane refreshes the view so fields of the new plane are shown.
				planAffiche = valeur.getInt();
				majVue();
				break;
			case PROP_TITRE:
				setTitre(valeur.getString());
				break;
			case PROP_VALEURRENVOYEE:
				// Only the string form of the value is kept.
				valeurRenvoyee = new WDChaineU(valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	// Réglages de la fenêtre gardés sans effet à l'écran
	public void setCouleur(int couleur)
	{
	}

	public void setPositionFenetre(int position)
	{
	}

	public void setGFI(boolean gfi)
	{
	}

	/** Animation d'ouverture et de fermeture de la fenêtre (ActivityTransitions). */
	public void setAnimationFenetre(int animation)
	{
		animationFenetre = animation;
	}

	public int getAnimationFenetre()
	{
		return animationFenetre;
	}

	public void setImageFond(String image, int mode, int x, int y)
	{
	}

	public void setCouleurTexteAutomatique(int couleur)
	{
	}

	public void setCouleurBarreSysteme(int couleur)
	{
	}

	public void setCopieEcranAutorisee(boolean autorisee)
	{
	}

	// Ouverture et fermeture
	/** Démarre l'activité de la fenêtre (ou la ramène devant si elle est déjà ouverte). */
	public void ouvrir(Context contexte)
	{
		// The activity is the nested class named after the runtime class of the window.
		Intent intent = new Intent().setClassName(contexte, getClass().getName() + "$WDActiviteFenetre");
		// If the activity already exists it is brought to the front instead of a second one being
		// created.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (!(contexte instanceof Activity))
		{
			// Android requires a new task when starting an activity from a context that is not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		contexte.startActivity(intent);
	}

	/**
	 * Appelé par la création de l'activité : à la première, initialise la fenêtre ; à chaque fois, renvoie la vue
	 * de son contenu. La déclaration des globales suit la création des vues ; les procédures automatiques partent
	 * une fois la vue attachée.
	 */
	public View ouvrirDans(WDActivite activite)
	{
		this.activite = activite;
		// A recreated activity (ouverte still true) skips initialisation and only rebuilds the
		// view, so field values survive a rotation.
		boolean premiere = !ouverte;
		if (premiere)
		{
			// Clearing first means fields left over from an earlier opening are never added twice
			// when creerChamps runs again.
			champs.clear();
			voletsCoulissants.clear();
			actionBar = null;
			menuPrincipal = null;
			planAffiche = 1;
			valeurRenvoyee = new WDChaineU("");
			creerChamps();
			initialiserObjet();
			lireValeursPersistantes();
			// The pending title is consumed so it applies only to this one opening.
			if (titreSuivant != null)
			{
				titre = titreSuivant;
				titreSuivant = null;
			}
			ouverte = true;
		}
		// Views must exist before the global declaration code runs, because that code may touch
		// fields.
		View contenu = creerVue(activite);
		majTitre();
		if (premiere)
		{
			executerCodeFenetre(() -> declarerGlobale(new WDObjet[0]));
			// Deferred so automatic procedures start after the view is attached; the check skips
			// them if the window closed in the meantime.
			ThreadUtils.runLater(() ->
			{
				if (ouverte)
				{
					executerCodeFenetre(this::runAutoProc);
				}
			});
		}
		return contenu;
	}

	/** Ferme la fenêtre : termine son activité (dont la destruction ferme la fenêtre). */
	public void fermer()
	{
		// Copied to a local so a concurrent detach, which sets activite to null, cannot affect the
		// posted call.
		final WDActivite a = activite;
		if (a != null)
		{
			ThreadUtils.runOnUIThread(a::finish);
		}
	}

	/** Destruction de l'activité : définitive (pas un changement de configuration), elle ferme la fenêtre. */
	public void onActiviteDetruite(WDActivite activite, boolean definitive)
	{
		// A destroy callback from an activity other than the current one is ignored, so it cannot
		// detach the current one.
		if (this.activite != activite)
		{
			return;
		}
		this.activite = null;
		ecouteursActivite.clear();
		if (menuCoulissant != null)
		{
			menuCoulissant.release();
			menuCoulissant = null;
		}
		// When not final, ouverte stays true so the next ouvrirDans keeps the window state.
		if (definitive)
		{
			ecrireValeursPersistantes();
			ouverte = false;
			synchronized (taches)
			{
				for (Future<?> tache : taches)
				{
					// cancel(false) does not interrupt tasks that are already running.
					tache.cancel(false);
				}
				taches.clear();
			}
		}
	}

	public boolean isOuverte()
	{
		return ouverte;
	}

	/** Ouverte et affichée à l'écran (sa vue est montrée). */
	public boolean estOuverteEtAffichee()
	{
		// isShown also requires every ancestor view to be visible.
		return ouverte && getVue() != null && getVue().isShown();
	}

	/** Premier champ de la fenêtre (ordre de création), ou null. */
	public ChampBase getPremierChamp()
	{
		return champs.isEmpty() ? null : champs.get(0);
	}

	// Navigation au clavier dans l'ordre des numéros de tabulation
	@Override
	public boolean isFenetre()
	{
		return true;
	}

	@Override
	public WDFenetre getFenetreMere()
	{
		return this;
	}

	@Override
	public ChampBase getChampNavigableSuivant()
	{
		return getChampNavigable(1);
	}

	@Override
	public ChampBase getChampNavigablePrecedent()
	{
		return getChampNavigable(-1);
	}

	/**
	 * Le champ navigable qui suit (sens 1) ou précède (sens -1) celui qui a le focus dans l'ordre des numéros de
	 * tabulation, en revenant au début après le dernier ; sans champ qui a le focus, le premier (ou le dernier).
	 */
	private ChampBase getChampNavigable(int sens)
	{
		List<ChampBase> ordre = new ArrayList<>();
		for (ChampBase champ : champs)
		{
			// Fields with a tab number of 0 or less are left out of navigation.
			if (champ.getNumTab() > 0)
			{
				ordre.add(champ);
			}
		}
		ordre.sort(Comparator.comparingInt(ChampBase::getNumTab));
		int n = ordre.size();
		int courant = -1;
		// If more than one view reports focus, the last one in tab order wins.
		for (int i = 0; i < n; ++i)
		{
			if (ordre.get(i).getVue() != null && ordre.get(i).getVue().hasFocus())
			{
				courant = i;
			}
		}
		if (courant < 0)
		{
			// With no focused field, starting just outside the list makes the first step land on
			// the first field (forward) or the last field (backward).
			courant = sens > 0 ? -1 : n;
		}
		for (int pas = 1; pas <= n; ++pas)
		{
			// floorMod wraps in both directions. Example: n = 3, courant = 2 and sens 1 give index
			// 0. Non-navigable fields are skipped, and after n steps the search gives up; with n =
			// 0 the loop never runs.
			ChampBase champ = ordre.get(Math.floorMod(courant + sens * pas, n));
			if (champ.isNavigable())
			{
				return champ;
			}
		}
		return null;
	}

	public WDActivite getActivite()
	{
		return activite;
	}

	/** Les fenêtres sont en material design (AppCompat, action bar en Toolbar). */
	public boolean isMaterialDesign()
	{
		return true;
	}

	public boolean isSystemBarTransparent()
	{
		return activite != null && ApiCompat.getInstance().isWindowTranslucent(activite);
	}

	/** Hauteur en pixels de la barre système (barre d'état). */
	public int getHauteurBarreSysteme()
	{
		if (activite == null)
		{
			return 0;
		}
		// Reads the framework's status bar dimension; returns 0 when the resource is not found.
		int id = activite.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activite.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Veille active : l'écran de la fenêtre reste allumé. */
	public void setVeilleActive(boolean active)
	{
		// The activity is captured before posting so the lambda does not read a field that may be
		// set to null in the meantime.
		final WDActivite a = activite;
		if (a != null)
		{
			ThreadUtils.runOnUIThread(() -> {
				if (active)
				{
					a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				else
				{
					a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		}
	}

	/** Exécution automatique à arrêter à la fermeture. */
	public void ajouterTache(Future<?> tache)
	{
		synchronized (taches)
		{
			// Finished tasks are pruned on each addition so the list does not grow without bound.
			taches.removeIf(Future::isDone);
			taches.add(tache);
		}
	}

	private void executerCodeFenetre(Runnable code)
	{
		initExecProcLocale(getName());
		try
		{
			// The finally block ends the window context even if the code throws.
			code.run();
		}
		finally
		{
			finExecProcLocale();
		}
	}

	private void majTitre()
	{
		ActionBar barre = activite != null ? activite.getSupportActionBar() : null;
		if (barre != null)
		{
			barre.setTitle(titre);
		}
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		Conteneur conteneur = new Conteneur(contexte);
		for (ChampBase champ : champs)
		{
			// A field whose creerVue returns null gets no child view.
			View v = champ.creerVue(contexte);
			if (v != null)
			{
				conteneur.addView(v);
			}
		}
		return conteneur;
	}

	@Override
	protected void appliquer()
	{
		super.appliquer();
		for (ChampBase champ : champs)
		{
			if (champ.getVue() != null)
			{
				// Hidden fields use GONE, so they take no space and receive no events.
				champ.getVue().setVisibility(champ.isAffiche() ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Place les champs à leur position de conception mise à l'échelle : la zone de conception est l'écran du
	 * projet (LARGEUR_ECRAN x HAUTEUR_ECRAN) moins la barre système et l'action bar.
	 */
	private final class Conteneur extends ChampContainer
	{
		private float echelleX = 1;
		private float echelleY = 1;

		Conteneur(Context contexte)
		{
			super(contexte);
		}

		@Override
		protected void onMeasure(int specLargeur, int specHauteur)
		{
			int largeur = MeasureSpec.getSize(specLargeur);
			int hauteur = MeasureSpec.getSize(specHauteur);
			setMeasuredDimension(largeur, hauteur);
			WDProjet projet = getProjet();
			int largeurConception = projet.getInfoPlateforme(EWDInfoPlateforme.LARGEUR_ECRAN);
			// The design height is the project's screen height minus the system bar and action bar
			// heights.
			int hauteurConception = projet.getInfoPlateforme(EWDInfoPlateforme.HAUTEUR_ECRAN)
				- projet.getInfoPlateforme(EWDInfoPlateforme.HAUTEUR_BARRE_SYSTEME)
				- projet.getInfoPlateforme(EWDInfoPlateforme.HAUTEUR_ACTION_BAR);
			// max(1, ...) avoids dividing by zero. Example: a design width of 360 on a 1080 px
			// wide container gives echelleX = 3.
			echelleX = largeur / (float) Math.max(1, largeurConception);
			echelleY = hauteur / (float) Math.max(1, hauteurConception);
			for (ChampBase champ : champs)
			{
				if (champ.getVue() != null)
				{
					Rect r = rectangleEcran(champ);
					// Each field is measured at exactly its scaled size, whatever its own
					// preferences.
					champ.getVue().measure(MeasureSpec.makeMeasureSpec(r.width(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(r.height(), MeasureSpec.EXACTLY));
				}
			}
			mesurerAjouts();
		}

		@Override
		protected void onLayout(boolean modifie, int gauche, int haut, int droite, int bas)
		{
			for (ChampBase champ : champs)
			{
				if (champ.getVue() != null)
				{
					// Uses the scales computed in onMeasure, so it relies on Android measuring
					// before layout.
					Rect r = rectangleEcran(champ);
					champ.getVue().layout(r.left, r.top, r.right, r.bottom);
				}
			}
			placerAjouts();
		}

		private Rect rectangleEcran(ChampBase champ)
		{
			Rect r = champ.getRectangle();
			// Rounding each edge separately keeps adjacent fields touching. Example: scale 3 maps
			// left 10 and right 50 to 30 and 150.
			return new Rect(Math.round(r.left * echelleX), Math.round(r.top * echelleY),
				Math.round(r.right * echelleX), Math.round(r.bottom * echelleY));
		}
	}

	/** Champ de ce nom (sans casse), null si aucun. */
	public ChampBase getChamp(String nom)
	{
		// The first field in creation order wins; sliding menus are not searched.
		for (ChampBase champ : champs) {
			if (champ.getName().equalsIgnoreCase(nom)) {
				return champ;
			}
		}
		return null;
	}

	@Override
	public boolean isChamp()
	{
		return false;
	}

	@Override
	public fr.pcsoft.wdjava.ui.WDElement getPere()
	{
		return null;
	}

	/** Support des valeurs persistantes, pris à l'ouverture (le projet peut être terminé à la fermeture). */
	private fr.pcsoft.wdjava.persistence.PersistenceBackend persistance;

	/** Relit les valeurs gardées des champs persistants. */
	private void lireValeursPersistantes()
	{
		// The backend is looked up only if at least one field is persistent, and it is kept for
		// the write on final close.
		persistance = null;
		for (ChampBase champ : champs)
		{
			if (champ.isPersistant())
			{
				if (persistance == null)
				{
					persistance = fr.pcsoft.wdjava.persistence.PersistenceBackend.getInstance();
				}
				String valeur = persistance.readDefaultValue(champ);
				if (valeur != null)
				{
					// A null read means no stored value, so the field keeps the value it was
					// created with.
					champ.setValeur(valeur);
				}
			}
		}
	}

	/** Garde les valeurs des champs persistants. */
	private void ecrireValeursPersistantes()
	{
		for (ChampBase champ : champs)
		{
			// Writes are skipped when no backend was obtained at opening.
			if (champ.isPersistant() && persistance != null)
			{
				persistance.writeDefaultValue(champ, champ.getString());
			}
		}
	}
}
