/*
 * Holds a registrar and a context and, when run, passes the context to the static
 * ReceiverRegistrar.register on whichever thread executes the task.
 */
package com.xiaomi.onetrack.model;

import android.content.Context;

/** Registers the registrar's broadcast receiver off the caller's thread. */
public class RegisterTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public RegisterTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
