package fr.pcsoft.wdjava.ui.bitmap;

public interface AnimationCallback {
	void onAnimationEnd(final FrameAnimationDrawable p0);
	
	void onAnimationStart(final FrameAnimationDrawable p0);
}
