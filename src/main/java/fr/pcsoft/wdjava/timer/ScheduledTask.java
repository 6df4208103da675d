/*
 * Base for tasks that run a WDCallback under a task id, optionally tied to a window and to a
 * maximum run count. runCallback checks these limits before each execution, records the running id
 * in TaskScheduler for the length of the call and counts completed runs, while cancel notifies the
 * listener and releases the callback and references.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.erreur.ElementError;
import fr.pcsoft.wdjava.core.erreur.FocusRequestError;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public abstract class ScheduledTask {

  public static final int NO_LIMIT = Integer.MAX_VALUE;
  protected int taskId = 0;
  protected WDFenetre window = null;
  protected WDCallback callback = null;
  private WDObjet[] params = null;

  protected int maxRuns = NO_LIMIT;
  protected int runCount = 0;
  protected TaskListener listener = null;

  public abstract void start();

  public abstract void stop();

  public abstract void setDelay(int delay);

  public void cancel() {
    if (listener != null) {
      listener.onCancel(taskId);
    }
    if (callback != null) {
      callback.release();
    }
    window = null;
    params = null;
    listener = null;
  }

  public WDCallback getCallback() {
    return callback;
  }

  public int getTaskId() {
    return taskId;
  }

  protected void runCallback(WDCallback callback) {
    // A task bound to a window that has closed is removed from the scheduler instead of running.
    if (window != null && !window.isOuverte()) {
       TaskScheduler.cancelTask(taskId);
       return;
    }
    // With maxRuns 3, calls one to three execute; the fourth sees runCount 3 and cancels the task.
    if (maxRuns != NO_LIMIT && runCount >= maxRuns) {
       TaskScheduler.cancelTask(taskId);
       return;
    }
    TaskScheduler.currentTaskId =  taskId;
    try {
      if (params == null || params.length == 0) {
        // Without parameters the callback gets an empty argument array through the execute(int,
        // ...) form.
        callback.execute(1, new WDObjet[0]);
      } else {
        callback.execute(this.params);
      }
      runCount++;
    } catch (ElementError error) {
      // ignored
    } catch (FocusRequestError error) {
      error.requestFocus();
    } finally {
      // Reset to -1 even when the callback throws, so getCurrentTaskId reports no task outside a
      // run.
      TaskScheduler.currentTaskId = -1;
    }
  }

  public ScheduledTask(int taskId, int delay, WDCallback callback, WDFenetre window, int maxRuns) {
    this.taskId = taskId;
    this.window = window;
    this.maxRuns = maxRuns;
    this.callback = callback;
  }

  public final void setParameters(WDObjet... parameters) {
    this.params = parameters;
    if (this.params != null) {
      WDParametre.traiterParametreTraitementNonBloquant(this.params);
    }
  }

  public final void setListener(TaskListener listener) {
    this.listener = listener;
  }

}
