/*
 * Repeating task driven by the UI thread handler: start posts the first run after the current
 * delay, or runs at once when that delay is zero or less, and each run invokes the callback and
 * reposts itself while running stays true. stop only clears the flag, so the next pending run
 * exits without calling back and drops the window reference.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

public class PeriodicTask extends ScheduledTask implements Runnable {

  private int initialDelay = 0;
  private int currentDelay = 0;
  private boolean running = false;

  @Override
  public void start() {
    this.running = true;
    if (listener != null) {
      listener.onStart(taskId);
    }
    // an execution still pending from before a stop would start a second loop
    ThreadUtils.getHandler().removeCallbacks(this);
    if (currentDelay > 0) {
      ThreadUtils.getHandler().postDelayed(this, currentDelay);
    } else {
      this.run();
    }
  }

  @Override
  public void run() {
    if (running) {
      runCallback(callback);
    }
    if (running) {
      ThreadUtils.getHandler().postDelayed(this, currentDelay);
    } else {
      window = null;
    }
  }

  public PeriodicTask(int taskId, int delay, WDCallback callback, WDFenetre window, int maxRuns) {
    super(taskId, delay, callback, window, maxRuns);
    this.initialDelay = delay;
    this.currentDelay = delay;
  }

  @Override
  public void stop() {
    running = false;
    if (listener != null) {
      listener.onStop(taskId);
    }
  }

  @Override
  public void cancel() {
    super.cancel();
  }

  @Override
  public void setDelay(int delay) {
    // A new delay applies from the next repost onward; a run already posted keeps its old timing.
    currentDelay = delay;
  }

}
