/*
 * Builds two shared executors once, at class load. workerPool is a bounded pool for background
 * tasks, and scheduler is a single minimum-priority thread for delayed or periodic work.
 */
package ad.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ExecutorService workerPool;
    public static final ScheduledExecutorService scheduler;

    static {
        int numCores = Runtime.getRuntime().availableProcessors();
        // Sizes use a floor of 4 cores. With 8 cores the core size is 9 and the maximum 17; with 2
        // cores they are 5 and 9.
        int corePoolSize = Math.max(4,numCores) + 1;
        int maxPoolSize = Math.max(4,numCores) * 2 + 1;
        ThreadFactory threadFactory = new ThreadFactory() {
            public final AtomicInteger threadCounter = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                // Worker threads are named with a decrypted prefix plus a counter starting at 1.
                Thread thread = new Thread(r, HexDecryptUtils.decrypt(new byte[]{}, 135) + threadCounter.getAndIncrement());
                thread.setPriority(Thread.NORM_PRIORITY + 2);
                return thread;
            }
        };
        // ThreadPoolExecutor only adds threads beyond the core size once the 256-slot queue is
        // full. When the maximum number of threads is busy and the queue is full, DiscardPolicy
        // drops the new task without throwing. Threads above the core size end after 1 second
        // idle.
        workerPool = new ThreadPoolExecutor(corePoolSize,maxPoolSize,1L,TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(256),threadFactory,new ThreadPoolExecutor.DiscardPolicy());

        ThreadFactory scheduledThreadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, HexDecryptUtils.decrypt(new byte[]{}, 215));
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        };
        scheduler = Executors.newSingleThreadScheduledExecutor(scheduledThreadFactory);
    }
}
