/*
 * Runs Runnables on a single background HandlerThread shared by all callers through static state.
 * post creates the thread on first use and queues each task on its Looper.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundExecutor {

    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 143);

    private static Handler handler;

    private static final String label = HexDecryptUtils.decrypt(new byte[]{}, 239);

    private static void initHandler(){
        // The outer test skips locking once the handler exists; the inner test keeps two racing
        // first callers from each starting a thread.
        if(handler == null){
            synchronized(BackgroundExecutor.class){
                if(handler == null){
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable){
        initHandler();
        // Returns without waiting; tasks run one at a time on that thread, in posting order.
        handler.post(runnable);
    }


}
