package fr.pcsoft.wdjava.ui.tooltip;

class TooltipRefreshTask implements Runnable {
	final InvalidInputIndicator maposition;

	@Override
	public void run() {
		maposition.showPopup();
	}

	TooltipRefreshTask(InvalidInputIndicator mapos) {
		maposition = mapos;
	}
}
