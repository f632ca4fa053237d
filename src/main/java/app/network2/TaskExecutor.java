package app.network2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.secure.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    public static ExecutorService executor;
    public static TaskExecutor instance;
    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    public final static int corePoolSize = cpuCount;
    public final static int maximumPoolSize = corePoolSize * 2;
    public final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(corePoolSize);

    public final static ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, HexDecryptUtils.decrypt(new byte[]{}, 169) + threadCounter.getAndIncrement());
        }
    };

    // Tasks the full pool cannot accept are dropped and only logged
    public static class RejectedTaskHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 126));
        }
    }

    public TaskExecutor() {
        createExecutor();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void runTask(Runnable task) {
        executor.execute(task);
    }

    public final void createExecutor() {
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS, workQueue, threadFactory, new RejectedTaskHandler()) {

            @Override
            public void execute(Runnable runnable) {
                super.execute(runnable);
            }
        };
    }
}
