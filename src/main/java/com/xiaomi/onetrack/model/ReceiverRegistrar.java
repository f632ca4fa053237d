/*
 * Registers the shared ActionReceiver for two decoded broadcast actions. Init creates one instance
 * whose constructor posts a RegisterTask to BackgroundHandler. Register, by contrast, registers
 * the receiver directly on the caller's context.
 */
package com.xiaomi.onetrack.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.BackgroundHandler;

public class ReceiverRegistrar {
    private static ReceiverRegistrar instance;
    /**
     * One receiver instance, created when the class loads, serves every registration.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 75);

    private ReceiverRegistrar(Context context) {
        // Replacing the parameter hands the posted task the application context instead of the
        // caller's context.
        context = context.getApplicationContext();
        BackgroundHandler.post(new RegisterTask(this, context));
    }

    public static void init(Context context) {
        // Only the first call builds an instance and posts the task; later calls do nothing,
        // whatever context they pass.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 150));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 138));
        context.registerReceiver(receiver, filter);
    }
}
