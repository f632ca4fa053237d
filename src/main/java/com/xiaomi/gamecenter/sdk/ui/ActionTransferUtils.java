/*
 * Starts the SDK action screen and routes its outcome back: transfer keeps the caller's callback
 * in a shared map under a fresh random id that travels on the intent, and finish looks the
 * callback up by that id.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.LoginWaitCallback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Hands an action to an SDK screen and its outcome back to the caller's callback. */
public class ActionTransferUtils {
    /**
     * Concurrent because finish can be called from the login worker thread while transfer runs on
     * the UI thread.
     */
    private static final Map<String, LoginWaitCallback> callbacks = new ConcurrentHashMap<>();

    public static void transfer(Activity activity, String key, ActionTransfor.DataAction action,
                                LoginWaitCallback callback, boolean newTask) {
        String id = UUID.randomUUID().toString();
        callbacks.put(id, callback);
        Intent intent = new Intent(activity, ActionTransfor.class).putExtras(action.extras)
                .putExtra(ActionTransfor.EXTRA_KEY, key).putExtra(ActionTransfor.EXTRA_ID, id);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    static void finish(String id, int resultCode, android.os.Bundle extras) {
        // The callback is removed rather than read, so a second finish for the same id, or a null
        // id, reaches no callback.
        LoginWaitCallback callback = id == null ? null : callbacks.remove(id);
        if (callback != null) {
            callback.onFinish(resultCode, extras);
        }
    }
}
