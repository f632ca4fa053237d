package app.sdk.core.common.callback.listener;

import android.content.Context;

import java.util.HashMap;

/**
 * Takes an app event with its params.
 */
public interface AnalyticsListener {
    void report(Context context, String eventName, HashMap<String, String> params);
}
