/*
 * Shared base for the two executors of automatic procedures. It resolves the procedure on the
 * calling thread and schedules it on a small pool of daemon threads, leaving each subclass to
 * choose in lancer the thread a run executes on. Every scheduled future is handed to the window,
 * which stops the runs when it closes.
 */
package fr.pcsoft.wdjava.core.application.executor;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Procédures automatiques d'une fenêtre : initExecAutoProcedure_GEN(nom, nUneFois, nPeriode, nDelai, nOption)
 * exécute fWD_<nom>_autoWX() de la fenêtre dont le code s'exécute au moment de l'appel (MaFenêtre), trouvée
 * par Procedure.find comme toute procédure du projet. Lecture des arguments du code généré :
 * - nUneFois : 1 = une seule exécution ; 0 = exécution répétée toutes les nPeriode ms ;
 * - nPeriode : période en millisecondes (0 = une seule exécution) ;
 * - nDelai : délai en millisecondes avant la première exécution ;
 * - nOption : non utilisé.
 * Ainsi ("proc_CheckTable", 0, 3000, 100, 0) tourne toutes les 3 s dès 100 ms, et ("proc_SetPlan1", 1, 0, 0, 1)
 * une fois, tout de suite. Les exécutions s'arrêtent à la fermeture de la fenêtre.
 */
public abstract class WDProcExecutor
{
	/**
	 * Two daemon threads shared by all windows and both executors; being daemon threads, they
	 * never keep the process alive.
	 */
	private static final ScheduledExecutorService planificateur = Executors.newScheduledThreadPool(2, code ->
	{
		Thread thread = new Thread(code, "WDProcAuto");
		thread.setDaemon(true);
		return thread;
	});

	public void initExecAutoProcedure_GEN(String nom, int nUneFois, int nPeriode, int nDelai, int nOption)
	{
		// Must be read here, on the thread running the window's code, since the pool threads have
		// no window stack of their own.
		final WDFenetre fenetre = WDContexte.getMaFenetre();
		final Procedure procedure = fenetre != null ? Procedure.find(fenetre, "fWD_" + nom + "_autoWX", 0) : null;
		if (procedure == null)
		{
			// raiseError always throws, so nothing is scheduled when the window or the procedure
			// is missing.
			WDErreurManager.raiseError("Procédure automatique " + nom + " introuvable");
			return;
		}
		Runnable tache = () -> lancer(fenetre, procedure);
		// Example: (1, 0, 0) runs once, straight away; (0, 3000, 100) first runs after 100 ms,
		// then 3000 ms after each run ends, since the delay is measured between runs rather than
		// between starts.
		if (nUneFois == 1 || nPeriode <= 0)
		{
			fenetre.ajouterTache(planificateur.schedule(tache, nDelai, TimeUnit.MILLISECONDS));
		}
		else
		{
			fenetre.ajouterTache(planificateur.scheduleWithFixedDelay(tache, nDelai, nPeriode, TimeUnit.MILLISECONDS));
		}
	}

	/** Lance une exécution (depuis le thread du planificateur). */
	protected abstract void lancer(WDFenetre fenetre, Procedure procedure);

	/** Exécute la procédure si la fenêtre est ouverte ; une erreur est journalisée, l'exécution suivante a lieu. */
	protected static void executer(WDFenetre fenetre, Procedure procedure)
	{
		// A run already queued when the window closes does nothing.
		if (!fenetre.isOuverte())
		{
			return;
		}
		// Catching here matters for repeated runs: an exception escaping a scheduleWithFixedDelay
		// task cancels all its later runs.
		try
		{
			procedure.executer(new WDObjet[0]);
		}
		catch (RuntimeException | Error e)
		{
			Log.e("WDProcAuto", procedure.getNom(), e);
		}
	}
}
