/*
 * Animates a WDJauge progress view from a start value toward the gauge's current value.
 * TimedAnimator calls onStep with a fraction, which blends the two values into currentProgress and
 * redraws the view.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.ui.utils.ThreadUtils;
import fr.pcsoft.wdjava.ui.animation.TimedAnimator;

final class ProgressAnimator extends TimedAnimator {

	private int startProgress = 0;
	final WDJauge jauge ; 
	private int currentProgress = 0;
	
	ProgressAnimator(WDJauge p_jauge) {
		this.jauge = p_jauge;
	}
	
	@SuppressWarnings("boxing")
	@Override protected boolean onStep( float p_pourcentage ) {
		// With start 20, target 80 and fraction 0.25: 80×0.25 + 0.75×20 = 35. The target is reread
		// at each step.
		currentProgress = Math.round( jauge.getProgressValue() * p_pourcentage + ( 1f - p_pourcentage ) * startProgress );
		invalidateView();
		return true;
	}

	@Override protected void reset() {
		super.reset();
		invalidateView();
	}
	
	public final int getCurrentProgress() {
		return currentProgress;
	}
	public final void setStartProgress( int p_startProgress ) {
		this.startProgress = p_startProgress;
	}
	
	private final void invalidateView() {
		// Redraws directly on the main thread and posts the redraw from any other thread.
		if( ThreadUtils.isMainThread() ) {
			jauge.progressView.invalidate();
		} else {
			jauge.progressView.postInvalidate();
		}
	}
}
