/*
 * A TimedAnimator of fixed duration whose start is posted to the UI thread through a
 * DelayedRunnable built on this instance; the delay is stored in delay before the post.
 */
package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Animation démarrée depuis le thread de l'interface, après un délai (en ms).
 */
public abstract class ScheduledAnimation extends TimedAnimator
{
	int delay;

	protected ScheduledAnimation(int duree)
	{
		super(duree);
	}

	public final void schedule(int delai)
	{
		delay = delai;
		ThreadUtils.runOnUIThread(new DelayedRunnable(this));
	}
}
