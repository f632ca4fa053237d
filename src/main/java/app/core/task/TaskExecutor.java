/*
 * Single process-wide set of three pools: a fixed pool of two threads, a cached pool and a
 * single-thread executor, created once when the holder class loads. execute and executeDelayed
 * wrap a plain Runnable in a CallbackTask. That task sleeps the delay on its worker thread, logs,
 * then runs the Runnable, and is always sent to the cached pool. executeOn chooses a pool by mode
 * number.
 */
package app.core.task;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
   public ExecutorService fixedPool = null;
   public ExecutorService cachedPool = null;
   public ExecutorService singlePool = null;

   public static TaskExecutor getInstance() {
      return InstanceHolder.getInstance();
   }

   public TaskExecutor() {
      this.fixedPool = Executors.newFixedThreadPool(2);
      this.cachedPool = Executors.newCachedThreadPool();
      this.singlePool = Executors.newSingleThreadExecutor();
   }

   public void executeCached(CallbackTask work) {
      this.executeOn(work, 2);
   }

   public void execute(final Runnable runnable) {
      this.executeDelayed(runnable, 0L);
   }

   public void executeDelayed(final Runnable runnable, final long delayMillis) {
      if (runnable != null) {
         CallbackTask task = new CallbackTask() {
            @Override
            public void work() {
               try {
                  // The delay is spent on the pool thread, which stays busy until it ends. An
                  // interrupt cuts the sleep short, and the runnable still runs.
                  Thread.sleep(delayMillis);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               String test = HexDecryptUtils.decrypt(new byte[]{}, 168) + this.getTaskId();
               LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 120), test);
               runnable.run();
            }
         };
         // The id is the current time in epoch seconds cast to int, so tasks submitted within the
         // same second share an id.
         long ms = Long.valueOf(System.currentTimeMillis()).longValue();
         long s = ms / 1000L;
         int id = Long.valueOf(s).intValue();
         task.setTaskId(id);
         this.executeCached(task);
      }

   }

   // Mode 1: single thread, 2: cached pool, 3: fixed pool; other modes are ignored.
   public void executeOn(CallbackTask work, int mode) {
      switch (mode) {
         case 1:
            this.singlePool.execute(work);
            break;
         case 2:
            this.cachedPool.execute(work);
            break;
         case 3:
            this.fixedPool.execute(work);
      }

   }

   public static final class InstanceHolder {
      /**
       * Created when InstanceHolder is first used. Class initialization makes one instance.
       */
      public static final TaskExecutor instance = new TaskExecutor();

      public static TaskExecutor getInstance() {
         return instance;
      }
   }
}
