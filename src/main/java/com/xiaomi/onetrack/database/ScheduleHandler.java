/*
 * Runs upload work on this handler's looper. Each message's what is an upload type that is passed
 * to UploadScheduler, except MSG_CHECK, which drives a retry with exponential backoff.
 * scheduleMessage and sendDelayed queue the type messages. A failed upload queues one MSG_CHECK,
 * which keeps re-queuing itself with a doubled currentDelay until an upload of type 2 succeeds.
 * The constructor also registers a broadcast receiver whose callbacks run on this handler.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.SdkGate;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScheduleHandler extends Handler {
    private final int MSG_CHECK;
    private final static int SHORT_DELAY;
    private final static int MEDIUM_DELAY;
    private final static int MAX_DELAY_CONST;
    private final int baseDelay;
    private final int maxDelay;
    /**
     * Retry wait in ms. It starts at baseDelay, doubles on each failed retry and is capped at
     * maxDelay, for example 10000, 20000, 40000 and so on up to 640000, then 1200000 instead of
     * 1280000.
     */
    private int currentDelay;
    private BroadcastReceiver networkReceiver;
    /**
     * Starts false. getRunning returns this same instance, so other code can read or change it.
     */
    private AtomicBoolean running;
    private static final String TAG;

    public ScheduleHandler(Looper looper) {
        super(looper);
        this.MSG_CHECK = 1000;
        this.baseDelay = 10000;
        this.maxDelay = 1200000;
        this.currentDelay = this.baseDelay;
        this.running = new AtomicBoolean(false);
        this.networkReceiver = new ActionReceiver(this);
        // Runs after networkReceiver is assigned so a real receiver is registered. A null context
        // skips registration.
        this.registerReceiver(ContextHolder.getContext());
    }

    public static AtomicBoolean getRunning(ScheduleHandler handler) {
        return handler.running;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // If any gate fails, the message is only logged and dropped, so neither the upload nor a
        // retry is queued.
        if (SdkGate.shouldUpload() && SdkGate.checkPolicy() && !SdkGate.getStopped()) {
            if (message.what == this.MSG_CHECK) {
                this.retryWithBackoff();
            } else {
                boolean success = UploadScheduler.getInstance().uploadPending(message.what);
                Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 186), Base64DecryptUtils.decrypt(new byte[] {}, 64) + success + HexDecryptUtils.decrypt(new byte[] {}, 53) + message.what);

                if (!success) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 224), Base64DecryptUtils.decrypt(new byte[] {}, 196));
                    // The guard keeps at most one pending retry. The first retry waits
                    // currentDelay without doubling, and retryWithBackoff doubles it for later
                    // retries.
                    if (!this.hasMessages(this.MSG_CHECK)) {
                        this.sendEmptyMessageDelayed(this.MSG_CHECK, (long)this.currentDelay);
                        Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 69), HexDecryptUtils.decrypt(new byte[] {}, 144) + this.currentDelay);
                    }
                }

            }
        } else {
            Logger2.log(HexDecryptUtils.decrypt(new byte[] {}, 87), Base64DecryptUtils.decrypt(new byte[] {}, 3) + SdkGate.shouldUpload() + Base64DecryptUtils.decrypt(new byte[] {}, 124) + SdkGate.checkPolicy() + HexDecryptUtils.decrypt(new byte[] {}, 212) + SdkGate.getStopped());
        }

    }

    private void retryWithBackoff() {

        // Retries always upload type 2, whatever type first failed. On success no further
        // MSG_CHECK is queued, so the retry chain ends.
        if (UploadScheduler.getInstance().uploadPending(2)) {
            // Success: reset to base delay
            this.currentDelay = this.baseDelay;
            Logger2.log(Base64DecryptUtils.decrypt(new byte[] {}, 1), Base64DecryptUtils.decrypt(new byte[] {}, 232));
        } else {
            // Failure: use exponential backoff
            this.removeMessages(this.MSG_CHECK); // Clean up before new message
            this.currentDelay *= 2;
            if (this.currentDelay > this.maxDelay) {
                this.currentDelay = this.maxDelay;
            }
            Logger2.log(Base64DecryptUtils.decrypt(new byte[] {}, 175), HexDecryptUtils.decrypt(new byte[] {}, 90) + this.currentDelay);
            this.sendEmptyMessageDelayed(this.MSG_CHECK, (long)this.currentDelay);
        }

    }

    public void scheduleMessage(int type, boolean restart) {
        // While a retry is pending, new schedule requests are dropped rather than deferred.
        if (this.hasMessages(this.MSG_CHECK)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[] {}, 76), Base64DecryptUtils.decrypt(new byte[] {}, 164) + type);
        } else {
            if (restart) {
                this.removeMessages(type);
            }

            // Without restart, an already queued message keeps its original time. With restart,
            // the removal above makes this true and the message is sent at once.
            if (!this.hasMessages(type)) {
                long delay;
                if (restart) {
                    delay = 0L;
                } else {
                    delay = SdkGate.getInterval(type);
                }

                Logger2.log(Base64DecryptUtils.decrypt(new byte[] {}, 177), HexDecryptUtils.decrypt(new byte[] {}, 252) + type + Base64DecryptUtils.decrypt(new byte[] {}, 207) + delay);
                this.sendDelayed(type, delay);
            }
        }

    }


    private void registerReceiver(Context context) {
        if (context != null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(HexDecryptUtils.decrypt(new byte[] {}, 94));
                // Passing this handler as the scheduler makes onReceive run on its looper. A
                // failure is logged and the handler keeps working without the receiver.
                context.registerReceiver(this.networkReceiver, intentFilter, null, this);
            } catch (Exception e) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[] {}, 171), HexDecryptUtils.decrypt(new byte[] {}, 111) + e);
            }
        }

    }

    private void sendDelayed(int type, long delay) {
        // Removing first keeps at most one queued message per type.
        this.removeMessages(type);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[] {}, 206), HexDecryptUtils.decrypt(new byte[] {}, 113) + type + HexDecryptUtils.decrypt(new byte[] {}, 27) + delay);
        this.sendEmptyMessageDelayed(type, delay);
    }

    public void start() {
        // Hands this handler to a StartTask posted on BackgroundHandler, so the caller's thread
        // does none of that work.
        BackgroundHandler.post(new StartTask(this));
    }

    static {
        TAG = null;
        SHORT_DELAY = 5000;
        MEDIUM_DELAY = 15000;
        MAX_DELAY_CONST = 1200000;

    }
}
