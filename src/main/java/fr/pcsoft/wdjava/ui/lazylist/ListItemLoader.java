/*
 * Loads a paged list on its own thread. It calls loadRows repeatedly, first with the first-load
 * flag and then without, and notifies the control after each page until the running flag is
 * cleared. stop clears the flag and waits for the thread, except when called from that thread.
 */
package fr.pcsoft.wdjava.ui.lazylist;

/**
 * Chargement des lignes d'une liste paginée sur un thread à part : une page après l'autre jusqu'à la fin de la
 * source (la liste arrête alors le chargement) ; le champ est averti après chaque page.
 */
class ListItemLoader
{
	private final LazyPagedList liste;
	/**
	 * volatile so a stop from another thread is seen by the loop before its next page.
	 */
	private volatile boolean enCours;
	private Thread thread;

	ListItemLoader(LazyPagedList liste)
	{
		this.liste = liste;
	}

	boolean isRunning()
	{
		return enCours;
	}

	void start()
	{
		enCours = true;
		thread = new Thread(() ->
		{
			// Only the first loadRows call of a run gets the first-load flag.
			boolean premiere = true;
			try
			{
				while (enCours)
				{
					liste.loadRows(premiere, false);
					premiere = false;
					// The control is notified after each page, so rows appear as they arrive and
					// not only at the end.
					liste.control.notifyDataSetChanged();
				}
			}
			finally
			{
				// The flag is cleared even when loadRows throws, so isRunning does not stay true
				// for a dead thread.
				enCours = false;
			}
		}, "ListItemLoader");
		thread.start();
	}

	/** Arrête le chargement après la page en cours (attend sa fin, sauf depuis le chargement lui-même). */
	void stop()
	{
		enCours = false;
		Thread t = thread;
		// Joining its own thread would wait forever, so a stop from inside loadRows only clears
		// the flag and lets the loop end.
		if (t != null && t != Thread.currentThread())
		{
			try
			{
				t.join();
			}
			catch (InterruptedException e)
			{
				// The interrupt status is restored so the caller can still see the interruption.
				Thread.currentThread().interrupt();
			}
		}
	}
}
