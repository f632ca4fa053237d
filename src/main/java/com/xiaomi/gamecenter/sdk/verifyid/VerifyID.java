/*
 * Starts the real-name check and routes its outcome: verify stores the listener in one static slot
 * and opens MiVerifyActivity in a new task with the current account, and finish hands the result
 * to that listener.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

/** Runs the real-name check for the logged-in account on the verify screen and tells the listener. */
public class VerifyID {
    /**
     * Only one check can be pending; a second verify overwrites the first listener, which then
     * never hears back.
     */
    private static OnRealNameVerifyProcessListener pending;

    public static void verify(Context context, String scene, int requestCode, OnRealNameVerifyProcessListener listener) {
        Logger.i("real-name check " + scene + " " + requestCode);
        pending = listener;
        Intent intent = new Intent(context, MiVerifyActivity.class)
                .putExtra(MiVerifyActivity.EXTRA_ACCOUNT, MiCommplatform.getInstance().getMiAccountInfo())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The verify screen's outcome, on the main thread. */
    public static void finish(boolean verified) {
        OnRealNameVerifyProcessListener listener = pending;
        // Clearing the slot before the callbacks means each verify gets at most one result; a
        // later finish finds null and returns.
        pending = null;
        if (listener == null) {
            return;
        }
        listener.closeProgress();
        if (verified) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
