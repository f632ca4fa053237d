/*
 * Lazily starts one background HandlerThread and posts runnables to its looper. Posted work
 * therefore runs one task at a time, in post order, off the caller's thread.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundHandler {
    private static Handler handler;

    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 65);

    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 208);

    /**
     * Double-checked creation under the class lock, so concurrent first calls start only one
     * thread.
     */
    public static void ensureHandler(){
        if(handler == null){
            synchronized(BackgroundHandler.class){
                if(handler == null){
                    Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 91) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // getLooper waits until the started thread has prepared its looper, so the
                    // Handler is bound to it.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable run){
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 144) + Thread.currentThread().getId());
        // Must run before post because the handler is created on first use.
        ensureHandler();
        handler.post(run);
    }
}
