package com.xiaomi.onetrack;

import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.database.BackgroundHandler;
import com.xiaomi.onetrack.database.WorkerHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helper: waits until the SDK's background threads have run what was posted to them. */
public final class SdkThreads {
    private SdkThreads() {
    }

    public static void drain() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(2);
            BackgroundHandler.post(done::countDown);
            WorkerHandler.post(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }
}
