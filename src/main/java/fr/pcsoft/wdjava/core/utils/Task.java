/*
 * start passes execute to ThreadUtils.runOnUIThread and does not wait for it; start is final, so
 * subclasses only supply execute.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Traitement exécuté sur le thread de l'interface (tout de suite s'il est appelé depuis lui, sinon posté).
 */
public abstract class Task<T>
{
	protected abstract void execute();

	public final void start()
	{
		ThreadUtils.runOnUIThread(this::execute);
	}
}
