package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/** Gets the login screen's outcome into the waiting login task's action and wakes it. */
public class LoginWaitCallback {
    public final LoginResultTask task;
    public final ActionTransfor.DataAction action;
    public final byte[] lock;

    public LoginWaitCallback(LoginResultTask task, ActionTransfor.DataAction action, byte[] lock) {
        this.task = task;
        this.action = action;
        this.lock = lock;
    }

    public void onFinish(int resultCode, Bundle extras) {
        synchronized (lock) {
            action.resultCode = resultCode;
            action.extras.putAll(extras);
            lock.notifyAll();
        }
    }
}
