/*
 * Stand-in for the vendor analytics SDK (com.xiaomi.analytics): an ad event, with the third-party
 * monitor URLs that tracking it calls.
 */
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final List<String> monitors = new ArrayList<>();

    public AdAction(String category, String name) {
        super(category, name);
    }

    public AdAction addAdMonitor(List<String> urls) {
        monitors.addAll(urls);
        return this;
    }
}
