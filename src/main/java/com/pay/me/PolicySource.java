package com.pay.me;

import android.app.Activity;
import android.content.Context;

import app.config.carrier.AppSettings;
import app.config.carrier.PayManager2;
import app.config.carrier.XmlConfigLoader;
import app.startup.bootstrap.SdkManager;

/**
 * A pay channel of the channel registry: its slot (the pay type that names it), whether it is
 * enabled, its pay-point table, and show(), which pays an order on it; the result goes to its done
 * callback and on to PayManager2.
 */
public abstract class PolicySource {
    public boolean enabled = true;
    public boolean shown;
    public DoneCallback doneCallback;

    public interface DoneCallback {
        void onDone(AppSettings settings);
    }

    public abstract int getSlot();

    public abstract void show(Activity activity, AppSettings settings);

    public int getId() {
        return getSlot();
    }

    public int getPriority() {
        return 0;
    }

    public String getChannelName() {
        return "";
    }

    /** The channel's value that the game is given when the channel is chosen: its name. */
    public String getValue() {
        return getChannelName();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean tryShow(Context context) {
        return isEnabled();
    }

    /** A channel that offers itself is shown once. */
    public boolean canShow(Context context) {
        return !shown;
    }

    public void markShown() {
        shown = true;
    }

    public void setDoneCallback(DoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    public void notifyResult(AppSettings settings) {
        if (doneCallback != null) {
            doneCallback.onDone(settings);
        }
        PayManager2.getPayManager().notifyOrderDone(settings);
    }

    public XmlConfigLoader getFeeInfo() {
        return XmlConfigLoader.load(SdkManager.instance().getContext());
    }
}
