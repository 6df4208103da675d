/*
 * Runnable posted to the handler that rebuilds the indicator's popup by calling showPopup.
 */
package fr.pcsoft.wdjava.ui.tooltip;

class TooltipRefreshTask implements Runnable {
	final InvalidInputIndicator indicateur;

	@Override
	public void run() {
		indicateur.showPopup();
	}

	TooltipRefreshTask(InvalidInputIndicator indicateur) {
		this.indicateur = indicateur;
	}
}
