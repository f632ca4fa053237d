/*
 * Stand-in for the ad monitoring library's parameter values (outside code): the device values a
 * tracking URL can carry, and a company's fixed values.
 */
package com.tencent.ams.a.a.c;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class b {
    public static Map<String, String> a(Context context) {
        Map<String, String> values = new HashMap<>();
        values.put("os", "0");
        values.put("osVersion", Build.VERSION.RELEASE);
        values.put("model", Build.MODEL);
        values.put("package", context.getPackageName());
        return values;
    }

    public static Map<String, String> d(Context context, String company, Map<String, String> fixed) {
        return fixed == null ? new HashMap<String, String>() : new HashMap<>(fixed);
    }
}
