/*
 * Listener that CallbackTask.run notifies around its work step.
 */
package app.core.task;

public interface TaskCallback {
   void onTaskStart(CallbackTask task);

   void onTaskEnd(CallbackTask task);
}
