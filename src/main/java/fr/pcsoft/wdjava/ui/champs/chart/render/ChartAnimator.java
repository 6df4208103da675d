/*
 * Drives the renderer's scale during the timed display animation, setting 0 at the start, the
 * progression at each step and 1 on reset, and invalidates the view so it redraws.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import fr.pcsoft.wdjava.ui.animation.TimedAnimator;

/**
 * Animation d'affichage d'un graphe : les valeurs croissent de 0 à leur taille (échelle du dessin).
 */
final class ChartAnimator extends TimedAnimator
{
	private final ChartView vue;

	ChartAnimator(ChartView vue)
	{
		this.vue = vue;
	}

	/** L'animation part de sa première étape : rien avant que les valeurs croissent. */
	@Override
	protected void onStart()
	{
		vue.renderer.setScale(0);
	}

	@Override
	protected boolean onStep(float progression)
	{
		// Without a renderer, nothing is drawn and false is returned.
		if (vue.renderer == null)
		{
			return false;
		}
		vue.renderer.setScale(progression);
		vue.invalidate();
		return true;
	}

	@Override
	protected void reset()
	{
		super.reset();
		if (vue.renderer != null)
		{
			vue.renderer.setScale(1.0f);
		}
		vue.invalidate();
	}
}
