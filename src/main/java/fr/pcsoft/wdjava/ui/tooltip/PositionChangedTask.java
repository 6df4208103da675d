/*
 * Runnable that, when run, re-places the invalid-input indicator's icon and bubble through the
 * indicator's updatePosition method.
 */
package fr.pcsoft.wdjava.ui.tooltip;

/**
 * Replace l'icône (et sa bulle) après un déplacement du champ.
 */
class PositionChangedTask implements Runnable
{
	final InvalidInputIndicator indicateur;

	PositionChangedTask(InvalidInputIndicator indicateur)
	{
		this.indicateur = indicateur;
	}

	@Override
	public void run()
	{
		indicateur.updatePosition();
	}
}
