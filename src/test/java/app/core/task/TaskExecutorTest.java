/*
 * Tests TaskExecutor's shared instance and its mode-based dispatch. Work passed to execute or
 * executeDelayed runs off the calling thread. executeOn wraps a CallbackTask's work between its
 * callback's onTaskStart and onTaskEnd, on the pool that the mode number selects.
 */
package app.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void runsWorkOffTheCallingThreadAfterTheDelay() throws Exception {
        // Arrays let the lambdas, which may only capture effectively final locals, hand their
        // results back to the test thread.
        Thread[] ran = new Thread[2];
        long[] delayedAt = new long[1];
        CountDownLatch done = new CountDownLatch(2);
        // Taken before either task is queued, so the delayed task's timestamp minus this value
        // must be at least the 50 ms delay.
        long start = System.nanoTime();

        TaskExecutor.getInstance().execute(() -> {
            ran[0] = Thread.currentThread();
            done.countDown();
        });
        TaskExecutor.getInstance().executeDelayed(() -> {
            ran[1] = Thread.currentThread();
            delayedAt[0] = System.nanoTime();
            done.countDown();
        }, 50);

        // The bounded wait turns a task that never runs into a failure after 5 seconds instead of
        // a hang.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ran[0]);
        assertNotSame(Thread.currentThread(), ran[1]);
        assertTrue(delayedAt[0] - start >= TimeUnit.MILLISECONDS.toNanos(50));
        assertSame(TaskExecutor.getInstance(), TaskExecutor.getInstance());
    }

    /**
     * Tasks record from pool threads, so both holders are thread-safe: events keeps "name:phase"
     * strings in arrival order, and threads maps each task name to the threads that touched it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Map<String, Set<Thread>> threads = new ConcurrentHashMap<>();

    private CallbackTask recording(String name) {
        CallbackTask task = new CallbackTask() {
            @Override
            public void work() {
                record(name, "work");
            }
        };
        task.callback = new TaskCallback() {
            @Override
            public void onTaskStart(CallbackTask t) {
                record(name, "start");
            }

            @Override
            public void onTaskEnd(CallbackTask t) {
                record(name, "end");
            }
        };
        return task;
    }

    private void record(String name, String phase) {
        events.add(name + ":" + phase);
        // computeIfAbsent with a concurrent key set lets two pools add for different names at
        // once.
        threads.computeIfAbsent(name, k -> ConcurrentHashMap.newKeySet()).add(Thread.currentThread());
    }

    @Test
    public void deliversStartAndEndAroundTheWorkAndIgnoresUnknownModes() throws Exception {
        // A fresh executor rather than the shared one, because its pools are shut down below.
        TaskExecutor executor = new TaskExecutor();

        executor.executeOn(recording("a"), 1);
        executor.executeOn(recording("b"), 1);
        executor.executeOn(recording("c"), 3);
        executor.executeOn(recording("x"), 0);
        executor.executeOn(recording("y"), 4);
        // shutdown lets queued tasks finish, and awaitTermination waits for them, so every event
        // is recorded before the checks.
        for (ExecutorService pool : new ExecutorService[] {
                executor.singlePool, executor.cachedPool, executor.fixedPool}) {
            pool.shutdown();
            assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        }

        // 9 is three tasks (a, b and c) times three phases each.
        assertEquals(9, events.size()); // nothing from modes 0 and 4
        // c runs on another pool and may interleave with a and b, so it is filtered out; what
        // remains must be a's three phases and then b's.
        assertEquals(List.of("a:start", "a:work", "a:end", "b:start", "b:work", "b:end"),
                events.stream().filter(e -> !e.startsWith("c:")).collect(Collectors.toList()));
        assertEquals(List.of("c:start", "c:work", "c:end"),
                events.stream().filter(e -> e.startsWith("c:")).collect(Collectors.toList()));
        assertEquals(1, threads.get("a").size());
        assertEquals(threads.get("a"), threads.get("b")); // mode 1: one thread, in order
        // c's start, work and end all ran on a single thread.
        assertEquals(1, threads.get("c").size());
    }
}
