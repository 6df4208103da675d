/*
 * Static registry of periodic tasks keyed by id; schedule, cancelTask and nextId are synchronized
 * on the class. Scheduling an id already present stops, removes and cancels the old task and
 * inserts the new one at the same position, and idCounter tracks the highest id seen so nextId
 * hands out ids above any scheduled one.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;

import java.util.ArrayList;

public class TaskScheduler {

  static ArrayList tasks = null;
  static long currentTaskId = -1;
  static long idCounter;

  public static final synchronized PeriodicTask schedule(
      WDCallback callback, int delay,
      long taskId, boolean withStart, int limit,
      WDObjet... params) {

    if (tasks == null) {
      tasks = new ArrayList();
    }

    int index = 0;
    for (ScheduledTask task : (ArrayList<ScheduledTask>) tasks) {
      if (task.getTaskId() == taskId) {
        // The loop breaks right after the removal, which keeps the for-each iterator from stepping
        // over the changed list.
        task.stop();
        tasks.remove(index);
        task.cancel();
        break;
      }
      index++;
    }

    PeriodicTask newTask = new PeriodicTask(
        (int) taskId, delay, callback,
        WDContexte.getMaFenetre(), limit);
    newTask.setParameters(params);

    // index equals the list size when no task matched, so the new task is appended.
    tasks.add(index, newTask);

    idCounter = Math.max(idCounter, taskId);

    if (withStart) {
      newTask.start();
    }

    return newTask;
  }

  public static final synchronized PeriodicTask cancelTask(int id) {
    if (tasks != null) {
      int index=0;
      for(ScheduledTask task:(ArrayList<ScheduledTask>)tasks) {
        if(task.getTaskId()==id) {
          task.stop();
          tasks.remove(index);
          task.cancel();
          return (PeriodicTask) task;
        }
        index++;
      }
    }
    return null;
  }

  public static final PeriodicTask scheduleCallback(Procedure procedure, int delay, long taskId,
      boolean withStart, int limit) {
    // The procedure is wrapped in a new callback and scheduled without parameters.
    return schedule(WDCallback.create(procedure, 0,true), delay, taskId, withStart, limit);
  }

  public static final int getCurrentTaskId() {
    return (int) currentTaskId;
  }

  public static final synchronized long nextId() {
    idCounter = idCounter + 1;
    return idCounter;
  }

}
