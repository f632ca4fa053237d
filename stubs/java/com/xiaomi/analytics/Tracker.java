/*
 * Stand-in for the vendor analytics SDK (com.xiaomi.analytics): tracking an event logs it under the
 * tag "Analytics" (the vendor's service that would store and send it is absent) and calls each of an
 * ad event's monitor URLs with a GET through okhttp.
 */
package com.xiaomi.analytics;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Tracker {
    public static final OkHttpClient CLIENT = new OkHttpClient();
    public final String id;

    public Tracker(String id) {
        this.id = id;
    }

    public void track(String key, Action action) {
        Log.i("Analytics", id + " " + key + " " + action.category + "/" + action.name + " " + action.params
                + (action instanceof AdAction ? " monitors " + ((AdAction) action).monitors : ""));
        if (action instanceof AdAction) {
            for (String url : ((AdAction) action).monitors) {
                CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.w("Analytics", "monitor " + url + " failed: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        response.close();
                    }
                });
            }
        }
    }
}
