/*
 * Confirms that BackgroundHandler.post runs tasks in posting order on a single HandlerThread that
 * is not the test's thread. Two tasks record their name and thread into thread-safe lists, and a
 * latch of two lets the test wait up to five seconds for both.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundHandlerTest {

    @Test
    public void runsPostedTasksInOrderOnOneBackgroundLooper() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        for (String name : new String[] {"first", "second"}) {
            BackgroundHandler.post(() -> {
                ran.add(name);
                threads.add(Thread.currentThread());
                done.countDown();
            });
        }

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("first", "second"), ran);
        // Both tasks ran on the same HandlerThread, apart from the test's own thread, so posted
        // work runs one task at a time on one looper.
        assertTrue(threads.get(0) instanceof HandlerThread);
        assertNotSame(Thread.currentThread(), threads.get(0));
        assertEquals(threads.get(0), threads.get(1));
    }
}
