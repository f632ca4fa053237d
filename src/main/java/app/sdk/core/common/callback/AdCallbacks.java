package app.sdk.core.common.callback;

import app.sdk.core.common.callback.listener.AnalyticsListener;

/**
 * Where the notices' analytics go: the listener that the Application sets.
 */
public class AdCallbacks {
    public static AnalyticsListener listener;
}
