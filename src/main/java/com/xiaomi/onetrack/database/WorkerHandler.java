/*
 * Same lazy single-thread pattern as BackgroundHandler but with its own HandlerThread. Work posted
 * here is serialized separately from that queue.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class WorkerHandler {
    private static Handler handler;

    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 207);

    private static final String tag = HexDecryptUtils.decrypt(new byte[]{}, 235);

    /**
     * Private, so the thread is created only by the first post call; the class lock prevents a
     * second thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (WorkerHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }


    public static void post(Runnable r) {
        ensureHandler();
        handler.post(r);
    }
}
