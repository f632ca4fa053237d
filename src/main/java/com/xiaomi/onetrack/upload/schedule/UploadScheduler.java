/*
 * Runs upload work on a single background HandlerThread owned by a lazily created singleton.
 * Construction starts that thread, builds a SchedulerHandler on its looper, then registers a
 * broadcast receiver with the context from ContextHolder. A call to requestUpload queues message 0
 * after a delay from SdkGate, unless one is already pending. A message 10 checks connectivity and,
 * when connected, queues message 0 one second later. Every message other than 10 runs
 * UploadWorker.uploadPendingEvents on the background thread.
 */
package com.xiaomi.onetrack.upload.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.SdkGate;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 上传调度器
 * <p>
 * 单例模式，管理上传任务的调度。
 */
public class UploadScheduler {

    private static final String TAG = null;

    /** 网络事件类型 */
    private static final int MSG_NETWORK_CHANGED = 10;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed scheduler.
     */
    private volatile static UploadScheduler instance;
    /**
     * This field is initialized before the constructor body runs, so the receiver exists before
     * handler is assigned. It is only registered after handler is set.
     */
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);
    private SchedulerHandler handler;

    private UploadScheduler() {
        // start must come before getLooper, because getLooper on an unstarted HandlerThread
        // returns null.
        HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 106));
        thread.start();
        handler = new SchedulerHandler(thread.getLooper());
        // Registration comes last, so no broadcast can arrive before handler exists.
        registerReceiver(ContextHolder.getContext());
    }

    public static SchedulerHandler getHandler(UploadScheduler uploadScheduler) {
        return uploadScheduler.handler;
    }

    /**
     * 立即请求上传
     */
    public void requestUpload() {
        // Message 0 is the upload message. The actual delay is whatever SdkGate.getInterval(0)
        // returns.
        handler.schedule(0);
    }

    /**
     * 获取单例实例
     *
     * @return UploadScheduler 实例
     */
    public static UploadScheduler getInstance() {
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two racing threads from each building a scheduler and its thread.
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 注册网络变化监听器
     *
     * @param context 上下文
     */
    private void registerReceiver(Context context) {
        // With no context, no receiver is registered, and uploads then come only from explicit
        // requestUpload calls.
        if (context == null) {
            return;
        }
        // Registration failures are logged and swallowed, so creating the singleton still
        // succeeds.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 160));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 153) + e);
        }
    }

    /**
     * 调度处理器
     */
    public static final class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        /**
         * 调度上传任务
         *
         * @param what 消息类型
         */
        public void schedule(int what) {
            // Requests coalesce here. If the same message is already queued, the new call is
            // dropped and the original timer is kept, so three quick calls yield one upload.
            if (!hasMessages(what)) {
                long interval = SdkGate.getInterval(what);
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 10) + what + Base64DecryptUtils.decrypt(new byte[]{}, 124) + interval);
                scheduleMessage(what, interval);
            } else {
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 211) + what);
            }
        }

        /**
         * 处理消息
         *
         * @param msg 消息对象
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 66) + msg.what);
            if (msg.what == MSG_NETWORK_CHANGED) {
                boolean isConnected = NetworkUtils.isNetworkConnected();
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 210) + isConnected);
                if (isConnected) {
                    // Because scheduleMessage removes any pending message 0 first, a queued upload
                    // with 30 s left is pulled in to 1000 ms after reconnecting.
                    scheduleMessage(0, 1000L);
                }
            } else {
                // This branch covers message 0 and any other value except 10.
                UploadWorker.uploadPendingEvents();
            }
        }

        /**
         * 取消所有调度任务
         */
        public void cancelAll() {
            // A null token removes every pending callback and message on this handler.
            removeCallbacksAndMessages(null);
        }

        /**
         * 发送延迟消息
         *
         * @param what 消息类型
         * @param delay 延迟时间
         */
        private void scheduleMessage(int what, long delay) {
            // Removing first keeps at most one pending message per what value, with the newest
            // delay winning.
            removeMessages(what);
            Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 250) + what + HexDecryptUtils.decrypt(new byte[]{}, 33) + delay);
            sendEmptyMessageDelayed(what, delay);
        }
    }
}
