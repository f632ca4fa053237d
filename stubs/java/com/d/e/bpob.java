/*
 * Stand-in for the third-party analytics SDK behind app.sdk.analytics.AnalyticsBridge (com.d.e.bpob),
 * which no registry serves: the called members only. Each logs what it is given under the tag "bpob"
 * and sends nothing.
 */
package com.d.e;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class bpob {
    static final String TAG = "bpob";
    static bpob instance;

    public static synchronized bpob getInstance() {
        if (instance == null) {
            instance = new bpob();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        Log.i(TAG, "applicationAttachBaseContext");
    }

    public void applicationOnCreate(Application application) {
        Log.i(TAG, "applicationOnCreate");
    }

    public void init(Context context) {
        Log.i(TAG, "init");
    }

    public void activityOnCreate(Activity activity) {
        Log.i(TAG, "activityOnCreate " + activity.getLocalClassName());
    }

    public void activityOnResume(Activity activity) {
        Log.i(TAG, "activityOnResume " + activity.getLocalClassName());
    }

    public void activityOnPause(Activity activity) {
        Log.i(TAG, "activityOnPause " + activity.getLocalClassName());
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }
}
