/*
 * Keeps, in one shared instance, the last resumed activity and the current marquee text;
 * showMarquee replaces the text and clearMarquee sets it to null.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The float ball's messages: the marquee shown over the foreground activity. */
public class MiMsgManager {
    private static final MiMsgManager instance = new MiMsgManager();
    /**
     * Held weakly, so an activity that has gone is not kept alive here; starts out empty.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private volatile String marquee;

    public static MiMsgManager getInstance() {
        return instance;
    }

    public void onActivityResumed(Activity resumed) {
        activity = new WeakReference<>(resumed);
    }

    public void clearMarquee() {
        marquee = null;
    }

    public void showMarquee(String text) {
        marquee = text;
    }
}
