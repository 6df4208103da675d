/*
 * Notified by FrameAnimationDrawable when playback starts and when a one-shot run ends.
 */
package fr.pcsoft.wdjava.ui.bitmap;

public interface AnimationCallback {
	void onAnimationEnd(final FrameAnimationDrawable drawable);
	
	void onAnimationStart(final FrameAnimationDrawable drawable);
}
