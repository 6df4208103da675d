/*
 * Callbacks for a scheduled task's start, stop and cancel, each given the task id.
 */
package fr.pcsoft.wdjava.timer;

public interface TaskListener {

  void onStart(int taskId);

  void onStop(int taskId);

  void onCancel(int taskId);

}
