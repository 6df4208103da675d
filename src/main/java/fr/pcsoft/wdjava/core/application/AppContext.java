/*
 * Holds, in one eagerly created singleton, the Android Context of the running application, and
 * exposes its directories, resources, preferences and services. setContext must run before any
 * other accessor, since nearly every method dereferences the stored context. checkState lets
 * callers test that precondition and whether the application has ended. The object also tracks the
 * current language, the keep-screen-on flag and two listener lists: application listeners notified
 * by finApplication, and memory listeners notified from the system callbacks registered in
 * setContext. All broadcast receivers share one lazily started background thread.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Contexte de l'application : le Context Android (donné au démarrage par WDAbstractLanceur), ses
 * répertoires et la langue en cours.
 */
public final class AppContext
{
	private static final AppContext instance = new AppContext();

	/**
	 * Holds the application context once setContext has run; while it is null, most accessors
	 * throw NullPointerException.
	 */
	private Context context = null;
	private int langue = 0;
	private final ArrayList<ApplicationListener> ecouteurs = new ArrayList<>();
	private Handler reception = null;
	private boolean veilleActive = false;
	/**
	 * Set by finApplication and cleared by setContext, so a restart clears the ended state.
	 */
	private boolean fermeeParUtilisateur = false;
	private final ArrayList<MemoryListener> ecouteursMemoire = new ArrayList<>();

	private AppContext()
	{
	}

	public static AppContext getInstance()
	{
		return instance;
	}

	/** Mémorise le contexte de l'application (celui du Context donné) : l'application (re)démarre. */
	public void setContext(Context context)
	{
		// The application context outlives any single activity, so storing it avoids holding an
		// activity; the given context is kept only when it has no application context.
		Context application = context.getApplicationContext();
		this.context = application != null ? application : context;
		fermeeParUtilisateur = false;
		// Hooks the system memory callbacks to the memory listener list.
		this.context.registerComponentCallbacks(rappelsMemoire);
	}

	public Context getContext()
	{
		return context;
	}

	public Resources getResources()
	{
		return context.getResources();
	}

	public String getPackageName()
	{
		return context.getPackageName();
	}

	public ContentResolver getContentResolver()
	{
		return context.getContentResolver();
	}

	public Object getSystemService(String nom)
	{
		return context.getSystemService(nom);
	}

	/** Répertoire des données de l'application (fRepDonnees). */
	public File getDataDirectory()
	{
		return context.getFilesDir();
	}

	/** Répertoire privé de l'application (parent des répertoires de données). */
	public File getAppDirectory()
	{
		return new File(context.getApplicationInfo().dataDir);
	}

	/** Racine du stockage externe. */
	public File getRootDirectory()
	{
		return Environment.getExternalStorageDirectory();
	}

	public int getLanguage()
	{
		return langue;
	}

	public void setLanguage(int langue)
	{
		this.langue = langue;
	}

	public WDProjet getProject()
	{
		return WDProjet.getInstance();
	}

	public void addApplicationListener(ApplicationListener ecouteur)
	{
		ecouteurs.add(ecouteur);
	}

	/** Fin de l'application : prévient les écouteurs. */
	void finApplication()
	{
		fermeeParUtilisateur = true;
		// Iterates over a copy, so a listener may add listeners while being notified without a
		// ConcurrentModificationException.
		for (ApplicationListener ecouteur : new ArrayList<>(ecouteurs)) {
			ecouteur.onEvent();
		}
	}

	/**
	 * Enregistre un récepteur, appelé sur un thread de réception : un appelant qui attend le résultat sur le thread
	 * principal le reçoit quand même. exporte : s'il reçoit aussi les diffusions des autres applications.
	 */
	public synchronized void registerReceiver(BroadcastReceiver recepteur, IntentFilter filtre, boolean exporte)
	{
		// Synchronization ensures only one reception thread is started; that thread then serves
		// every receiver registered here.
		if (reception == null) {
			HandlerThread thread = new HandlerThread("reception");
			thread.start();
			reception = new Handler(thread.getLooper());
		}
		// API level 33 and above take an explicit exported or not-exported flag; older levels use
		// the four-argument overload.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(recepteur, filtre, null, reception, exporte ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			context.registerReceiver(recepteur, filtre, null, reception);
		}
	}

	/** Préférences partagées de ce nom (privées à l'application). */
	public android.content.SharedPreferences getSharedPreferences(String nom)
	{
		return context.getSharedPreferences(nom, Context.MODE_PRIVATE);
	}

	public PackageManager getPackageManager()
	{
		return context.getPackageManager();
	}

	/** Nom de l'application (libellé de son manifeste). */
	public String getApplicationName()
	{
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** Titre affiché par l'activité courante, null sans activité. */
	public String getDisplayTitle()
	{
		Activity activite = ActivityLauncher.getCurrentActivity();
		return activite != null && activite.getTitle() != null ? activite.getTitle().toString() : null;
	}

	/** Titre des sélecteurs d'application : aucun propre à l'application (null), le runtime donne le sien. */
	public String getChooserTitle()
	{
		return null;
	}

	/** Fenêtres ouvertes du projet en cours. */
	public Iterator<Fenetre> getWindowIterator()
	{
		// Returns a snapshot: windows opened or closed later do not change it, and with no project
		// the iterator is empty.
		ArrayList<Fenetre> ouvertes = new ArrayList<>();
		WDProjet projet = WDProjet.getInstance();
		if (projet != null) {
			for (WDFenetre fenetre : projet.getFenetres()) {
				if (fenetre.isOuverte()) {
					ouvertes.add(fenetre);
				}
			}
		}
		return ouvertes.iterator();
	}

	/** Maintien de l'écran allumé, appliqué aux fenêtres ouvertes (BatteryState). */
	public boolean isVeilleActive()
	{
		return veilleActive;
	}

	public void setVeilleActive(boolean active)
	{
		veilleActive = active;
	}

	/** Vrai quand l'application s'est terminée par la fermeture de sa dernière fenêtre. */
	public boolean isClosedByUser()
	{
		return fermeeParUtilisateur;
	}

	/**
	 * Vérifie que l'application est démarrée (son contexte est connu) ; enCours : et pas encore terminée.
	 */
	public void checkState(boolean enCours) throws ApplicationException
	{
		// Example: before setContext any call fails. After finApplication, checkState(true) fails
		// while checkState(false) passes.
		if (context == null || (enCours && fermeeParUtilisateur)) {
			throw new ApplicationException("Application non démarrée ou terminée");
		}
	}

	/** Vrai si le projet en cours est de cette classe. */
	public boolean hasProject(Class<? extends WDProjet> classe)
	{
		// isInstance of a null project is false, so with no project this returns false.
		return classe.isInstance(WDProjet.getInstance());
	}

	/** Le projet en cours s'il est de cette classe, sinon null. */
	public WDProjet getProject(Class<? extends WDProjet> classe)
	{
		return hasProject(classe) ? WDProjet.getInstance() : null;
	}

	/** Date de la première installation de l'application (millisecondes), 0 si inconnue. */
	public long getInstallationTime()
	{
		try {
			// firstInstallTime is in milliseconds since the epoch; a package that cannot be found
			// gives 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		}
		catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Nombre de lancements de l'application (compterLancement), gardé dans ses préférences. */
	public int getUsageCount()
	{
		return context.getSharedPreferences("wdjava", Context.MODE_PRIVATE).getInt("lancements", 0);
	}

	void compterLancement()
	{
		// Reads the current count through getUsageCount and stores it plus one in the wdjava
		// preferences file; apply writes to disk asynchronously.
		context.getSharedPreferences("wdjava", Context.MODE_PRIVATE).edit().putInt("lancements", getUsageCount() + 1).apply();
	}

	public File getCacheDir()
	{
		return context.getCacheDir();
	}

	/** Ajoute un écouteur prévenu quand le système manque de mémoire. */
	public synchronized void addMemoryListener(MemoryListener ecouteur)
	{
		ecouteursMemoire.add(ecouteur);
	}

	/** Rappels du système, enregistrés sur le contexte : le manque de mémoire est passé aux écouteurs. */
	private final ComponentCallbacks2 rappelsMemoire = new ComponentCallbacks2()
	{
		@Override
		public void onTrimMemory(int niveau)
		{
			// TRIM_MEMORY_RUNNING_LOW and every higher level, including the UI-hidden and
			// background levels, count as low memory; milder levels are ignored.
			if (niveau >= TRIM_MEMORY_RUNNING_LOW) {
				onLowMemory();
			}
		}

		@Override
		public void onLowMemory()
		{
			ArrayList<MemoryListener> copie;
			// Copies the list under the AppContext lock, the one addMemoryListener takes, then
			// notifies outside it, so a listener can register others without blocking.
			synchronized (AppContext.this) {
				copie = new ArrayList<>(ecouteursMemoire);
			}
			for (MemoryListener e : copie) {
				e.onLowMemory();
			}
		}

		@Override
		public void onConfigurationChanged(Configuration configuration)
		{
		}
	};

	/** Vérifie que les permissions sont accordées à l'application ; sinon PermissionException nomme la première refusée. */
	public void checkAccess(String[] permissions) throws PermissionException
	{
		// Stops at the first permission not granted; an empty array passes.
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				throw new PermissionException("Permission refusée : " + permission);
			}
		}
	}

	/** User-Agent des requêtes HTTP du runtime : celui du système. */
	public String getUserAgent()
	{
		return System.getProperty("http.agent");
	}
}
