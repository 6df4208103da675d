/*
 * Plays AnimationDrawable frames with its own scheduling: start shows the first frame (the last
 * when reversed) if visible, and each scheduled run advances one frame and reschedules itself
 * after that frame's duration. Looping animations wrap at either end, while one-shot animations
 * stop on their last frame and tell the listener. A private running flag, cleared by every
 * unscheduleSelf, stands in for the base class's state. mirrorFrames appends the frames backwards
 * for back-and-forth playback, and fromDrawable copies another animation while keeping or undoing
 * such a mirror.
 */
package fr.pcsoft.wdjava.ui.bitmap;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class FrameAnimationDrawable extends AnimationDrawable {
	private int currentFrame;
	private boolean running;
	private boolean reverse;
	private boolean mirrored;
	private AnimationCallback listener;
	
	public final AnimationCallback getListener() {
		return this.listener;
	}
	
	@Override
	public void stop() {
		if (this.isRunning()) {
			this.currentFrame = 0;
			this.unscheduleSelf(this);
		}
		super.stop();
	}
	
	public FrameAnimationDrawable() {
		this.currentFrame = 0;
		this.running = false;
		this.reverse = false;
		this.mirrored = false;
	}
	
	static public final FrameAnimationDrawable fromDrawable(AnimationDrawable animationDrawable, int duration, boolean mirror, boolean reverse, boolean loop) {
		FrameAnimationDrawable frameAnimationDrawable = new FrameAnimationDrawable();
		int frameCount = animationDrawable.getNumberOfFrames();
		// A mirrored source either stays mirrored as is or is cut back to its first half: 6
		// looping frames give 6/2+1 = 4, and 7 one-shot frames give 7/2+1 = 4, the original count
		// in both cases.
		if (animationDrawable instanceof FrameAnimationDrawable && ((FrameAnimationDrawable) animationDrawable).mirrored) {
			if (mirror) {
				frameAnimationDrawable.mirrored = true;
				mirror = false;
			} else {
				frameCount = frameCount / 2 + 1;
			}
		}
		for (int i = 0; i < frameCount; ++i) {
			// A negative duration keeps each source frame's own duration.
			frameAnimationDrawable.addFrame(animationDrawable.getFrame(i), duration < 0 ? animationDrawable.getDuration(i) : duration);
		}
		frameAnimationDrawable.setOneShot(!loop);
		frameAnimationDrawable.setReverse(reverse);
		if (mirror) {
			frameAnimationDrawable.mirrorFrames();
		}
		frameAnimationDrawable.selectDrawable((reverse ? frameAnimationDrawable.getNumberOfFrames() - 1 : 0));
		return frameAnimationDrawable;
	}
	
	private void advance(boolean force) {
		// With 4 frames going forward from frame 2, a one-shot run gets index 3, the last frame,
		// so it stops there and fires onAnimationEnd; a looping run from frame 3 gets index 4,
		// which wraps to 0.
		int index = (reverse ? currentFrame - 1 : currentFrame + 1);
		final int nFrames = getNumberOfFrames();
		final boolean lastFrame = (isOneShot() ? (reverse ? index <= 0 : index >= nFrames - 1) : false);
		if (!isOneShot()) {
			if (index >= nFrames) {
				index = 0;
			} else if (index < 0) {
				index = nFrames - 1;
			}
		}
		showFrame(index, force, !lastFrame);
		if (listener != null && lastFrame) {
			listener.onAnimationEnd(this);
		}
	}
	
	public void mirrorFrames() {
		if (this.mirrored) {
			return;
		}
		// Looping stops at index 1 because wrapping returns to frame 0 next, while one-shot goes
		// down to 0. With A B C D this adds C B when looping and C B A when one-shot. The bound
		// reads isOneShot, so setOneShot must be called first.
		for (int i = this.getNumberOfFrames() - 2; i >= (this.isOneShot() ? 0 : 1); --i) {
			this.addFrame(this.getFrame(i), this.getDuration(i));
		}
		this.mirrored = true;
	}
	
	@Override
	public void start() {
		if (this.isRunning()) {
			this.stop();
		}
		super.start();
		if (!this.isRunning() && this.isVisible()) {
			if (listener != null) {
				listener.onAnimationStart(this);
			}
			this.showFrame((this.reverse ? this.getNumberOfFrames() - 1 : 0), false, this.getNumberOfFrames() > 1 || !this.isOneShot());
		}
	}
	
	public FrameAnimationDrawable(Drawable[] frames, int duration, boolean mirror, boolean reverse, boolean loop) {
		this.currentFrame = 0;
		this.running = false;
		this.reverse = false;
		this.mirrored = false;
		for (Drawable drawable : frames) {
			this.addFrame(drawable, duration);
		}
		this.setOneShot(!loop);
		this.setReverse(reverse);
		if (mirror) {
			this.mirrorFrames();
		}
		this.selectDrawable((this.reverse ? this.getNumberOfFrames() - 1 : 0));
	}
	
	private void showFrame(int currentFrame, boolean force, boolean running) {
		if (currentFrame >= this.getNumberOfFrames()) {
			return;
		}
		this.currentFrame = currentFrame;
		this.selectDrawable(currentFrame);
		if (force || running) {
			// Dropping any pending run first keeps a single callback queued.
			this.unscheduleSelf(this);
		}
		if (running) {
			this.currentFrame = currentFrame;
			this.running = true;
			this.scheduleSelf(this, SystemClock.uptimeMillis() + this.getDuration(currentFrame));
		} else {
			this.running = false;
		}
	}
	
	@Override
	public void unscheduleSelf(Runnable runnable) {
		this.running = false;
		super.unscheduleSelf(runnable);
	}
	
	public void setReverse(boolean reverse) {
		if (this.reverse == reverse) {
			return;
		}
		final boolean running = this.isRunning();
		if (running) {
			this.stop();
		}
		this.reverse = reverse;
		if (running) {
			this.start();
		}
	}
	
	@Override
	public boolean isRunning() {
		return this.running;
	}
	
	@Override
	public void run() {
		this.advance(false);
	}
	
	public boolean isMirrored() {
		return this.mirrored;
	}
	
	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		return super.setVisible(visible, false);
	}
	
	public void setListener(AnimationCallback listener) {
		this.listener = listener;
	}
	
	public boolean isReverse() {
		return this.reverse;
	}
}
