package fr.pcsoft.wdjava.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.talvalor.sms.Session;

/** Une procédure du projet lancée par son nom sur le thread principal, avec son délai et sa limite. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest
{
	private final Session session = new Session();
	private final StringBuilder evenements = new StringBuilder();
	private WDFenetre fenetre;

	@After
	public void fermer()
	{
		session.fermer();
	}

	private PeriodicTask planifier(int limite)
	{
		session.lancer(false);
		fenetre = WDContexte.getMaFenetre();
		PeriodicTask tache = TaskScheduler.scheduleCallback(Procedure.get("proc_SetTitre"), 1000, TaskScheduler.nextId(), false, limite);
		tache.setListener(new TaskListener()
		{
			public void onStart(int id) { evenements.append("start "); }
			public void onStop(int id) { evenements.append("stop "); }
			public void onCancel(int id) { evenements.append("cancel "); }
		});
		tache.start();
		return tache;
	}

	/** Remet un titre factice, laisse passer le temps : rend le titre (proc_SetTitre le refait s'il a tourné). */
	private String apres(long ms)
	{
		fenetre.setTitre("x");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return fenetre.getProp(EWDPropriete.PROP_TITRE).getString();
	}

	@Test
	public void procSetTitreTroisFoisPuisAnnulee()
	{
		PeriodicTask tache = planifier(3);
		assertEquals("x", apres(900));
		assertEquals("RentaSoft SMS", apres(200));
		assertEquals("RentaSoft SMS", apres(1000));
		assertEquals("RentaSoft SMS", apres(1000));
		assertEquals("x", apres(1000));
		assertEquals("x", apres(5000));
		assertEquals("start stop cancel ", evenements.toString());
		assertNull(TaskScheduler.cancelTask(tache.getTaskId()));
	}

	/** Un nouveau délai vaut à partir de l'exécution suivante ; la fermeture de la fenêtre annule la tâche. */
	@Test
	public void nouveauDelaiEtFenetreFermee()
	{
		PeriodicTask tache = planifier(ScheduledTask.NO_LIMIT);
		assertEquals("RentaSoft SMS", apres(1100));
		tache.setDelay(3000);
		assertEquals("RentaSoft SMS", apres(1000));
		assertEquals("x", apres(2800));
		assertEquals("RentaSoft SMS", apres(200));
		session.fermer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals("start stop cancel ", evenements.toString());
		assertNull(TaskScheduler.cancelTask(tache.getTaskId()));
	}

	/** Replanifier sous le même identifiant remplace la tâche : l'ancienne est arrêtée, annulée et retirée. */
	@Test
	public void memeIdentifiantRemplaceLaTache()
	{
		PeriodicTask tache = planifier(ScheduledTask.NO_LIMIT);
		PeriodicTask nouvelle = TaskScheduler.scheduleCallback(Procedure.get("proc_SetTitre"), 1000, tache.getTaskId(), false, 1);
		assertEquals("start stop cancel ", evenements.toString());
		assertSame(nouvelle, TaskScheduler.cancelTask(tache.getTaskId()));
		assertNull(TaskScheduler.cancelTask(tache.getTaskId()));
	}

	/** Arrêtée puis relancée avant son exécution en attente : une seule boucle, partie de la relance. */
	@Test
	public void arretPuisRelance()
	{
		PeriodicTask tache = planifier(ScheduledTask.NO_LIMIT);
		assertEquals("x", apres(500));
		tache.stop();
		tache.start();
		assertEquals("x", apres(600));
		assertEquals("RentaSoft SMS", apres(500));
	}
}
