/*
 * Runnable base that runs the abstract work step between optional start and end callbacks,
 * carrying an integer id that TaskExecutor assigns.
 */
package app.core.task;

public abstract class CallbackTask implements Runnable {
   public TaskCallback callback;
   public int taskId = 0;

   public int getTaskId() {
      return this.taskId;
   }

   public void setTaskId(int taskId) {
      this.taskId = taskId;
   }

   public abstract void work();

   @Override
   public void run() {
      if (this.callback != null) {
         this.callback.onTaskStart(this);
      }

      // If work throws, onTaskEnd is not called.
      this.work();
      if (this.callback != null) {
         this.callback.onTaskEnd(this);
      }

   }
}
