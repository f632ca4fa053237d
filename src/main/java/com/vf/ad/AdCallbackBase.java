/*
 * Sets out what an ad provider implements. The abstract methods cover checking readiness, loading,
 * showing, closing and requesting ads, with results reported through ConfigCallback. The other
 * methods are optional hooks whose defaults do nothing, including the activity lifecycle callbacks
 * a host can forward and the onDestroy teardown hook.
 */
package com.vf.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.lifecycle.bridge.ConfigCallback;
import app.lifecycle.bridge.ConfigStore;

import java.util.HashMap;

public abstract class AdCallbackBase {
    public abstract boolean isAdReady();

    public abstract boolean isAdAvailable();

    public abstract void preloadAd();

    public abstract void loadAd(ConfigCallback configCallback);

    public abstract boolean isAdLoaded();

    public abstract ConfigStore getAdInfo();

    public abstract ConfigStore getAdConfig();

    public abstract int getAdType();

    /**
     * From here on, the non-abstract hooks are no-ops, so a provider overrides only the ones it
     * needs; the defaults never call the callback.
     */
    public void setAdParams(final HashMap<String, String> hashMap, final ConfigCallback configCallback) {
    }

    public abstract void closeAd(final ConfigCallback configCallback);

    public void initSdk(Context context, Runnable runnable) {
    }

    public abstract void showAd(final ConfigCallback configCallback, final int type);

    public void requestAdType(final int type, final ConfigCallback configCallback) {
    }

    public void trackEvent(final String event, final String value, final ConfigCallback configCallback) {
    }

    public void onPairReport(final String key, final String value) {
    }

    public void onParamsReport(final HashMap<String, String> hashMap) {
    }

    public abstract void requestAd(final HashMap<String, String> hashMap, final ConfigCallback configCallback);

    /**
     * Returns a boxed false unless a provider overrides it.
     */
    public Boolean isDebugMode() {
        return false;
    }

    public void onActivityResumed(final Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onDestroy() {
    }

    public void onActivityRestarted(final Activity activity) {
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStopped(final Activity activity) {
    }

    public void onActivityPaused(final Activity activity) {
    }

    public void onActivityPreCreate(final Activity activity) {
    }

    public void onActivityStarted(final Activity activity) {
    }

    public void onNewIntent(final Activity activity, final Intent intent) {
    }

    public void onConfigurationChanged(final Activity activity, final Configuration configuration) {
    }

    /**
     * Unlike the other activity hooks, result delivery and permission requests are abstract, so
     * every provider must handle them.
     */
    public abstract void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data);

    public abstract void requestPermissions(final int requestCode, final String[] permissions, final String title, final String message, final ConfigCallback configCallback);
}
