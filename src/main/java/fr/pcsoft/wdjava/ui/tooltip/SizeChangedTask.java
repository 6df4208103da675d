/*
 * Runnable doing the same work as the move task, calling updatePosition on the indicator it holds
 * each time it runs.
 */
package fr.pcsoft.wdjava.ui.tooltip;

/**
 * Replace l'icône (et sa bulle) après un changement de taille du champ.
 */
class SizeChangedTask implements Runnable
{
	final InvalidInputIndicator indicateur;

	SizeChangedTask(InvalidInputIndicator indicateur)
	{
		this.indicateur = indicateur;
	}

	@Override
	public void run()
	{
		indicateur.updatePosition();
	}
}
