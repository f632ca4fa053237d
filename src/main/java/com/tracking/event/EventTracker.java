package com.tracking.event;

import android.content.Context;

import com.gamesdk.GameApplication;

import ads.sdk.core.TrackingListener;
import app.analytics.report.AnalyticsManager;
import app.sdk.analytics.AnalyticsSdk;
import app.sdk.core.lib.service.api.AnalyticsService;

import java.util.HashMap;

/**
 * The analytics fan-out: hands an app event to each analytics adapter and analytics service that
 * the Application holds, and to the app's own stats SDK.
 */
public class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void event(Context context, String name) {
        event(context, name, new HashMap<String, String>());
    }

    public void event(final Context context, final String name, final HashMap<String, String> params) {
        GameApplication application = (GameApplication) context.getApplicationContext();
        application.each(AnalyticsSdk.class, sdk -> sdk.event(context, name, params));
        application.each(TrackingListener.class, listener -> listener.onCustomEvent(context, name, params));
        application.each(AnalyticsService.class, service -> service.event(context, name, params));
        AnalyticsManager.getInstance().setProperties(name, params);
    }
}
