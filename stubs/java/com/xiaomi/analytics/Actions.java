/*
 * Stand-in for the vendor analytics SDK (com.xiaomi.analytics): makes ad events.
 */
package com.xiaomi.analytics;

public class Actions {
    public static AdAction newAdAction(String name) {
        return new AdAction(null, name);
    }

    public static AdAction newAdAction(String category, String name) {
        return new AdAction(category, name);
    }
}
