/*
 * Busy-wait helper whose single call sleeps the current thread for 10 ms so that other threads can
 * make progress.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.os.SystemClock;

/**
 * Attente active d'un travail mené sur un autre thread.
 */
public final class EventPump
{
	private EventPump()
	{
	}

	/** Laisse tourner les autres threads un court instant. */
	public static void processEvents()
	{
		SystemClock.sleep(10);
	}
}
