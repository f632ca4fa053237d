package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.onetrack.util.oaid.helpers.ProviderOaidReader;

public class DeviceIdUtils {
    /** On the vendor's ROM the OAID comes from its own id provider. */
    public static String getOaid(Context context) {
        return new ProviderOaidReader().getOaid(context);
    }
}
