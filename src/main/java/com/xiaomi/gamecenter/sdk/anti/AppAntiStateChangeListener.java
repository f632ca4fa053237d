package com.xiaomi.gamecenter.sdk.anti;

/** The app's side of anti-addiction. */
public interface AppAntiStateChangeListener {
    /** Asked whether the user has passed the real-name check; it may block while the user verifies. */
    interface AntiStateCallback {
        boolean isVerified();
    }
}
