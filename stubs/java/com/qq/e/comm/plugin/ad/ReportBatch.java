/*
 * Stand-in for the ad network plug-in's batch of ad-action reports (outside code): collects each ad
 * token with its action and, on submit, logs the batch as the plug-in's reporting would send it.
 */
package com.qq.e.comm.plugin.ad;

import android.util.Log;

import com.qq.e.comm.plugin.report.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ReportBatch {
    private final List<String> entries = new ArrayList<>();

    public void add(String token, int action) {
        entries.add(token + ":" + action);
    }

    public void submit() {
        if (!entries.isEmpty()) {
            Log.i(EventDispatcher.TAG, "batch " + entries);
            entries.clear();
        }
    }
}
