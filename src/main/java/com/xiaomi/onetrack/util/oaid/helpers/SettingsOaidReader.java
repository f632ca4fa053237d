package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.provider.Settings;

/** Reads an OAID that an id service has put into the global settings; "" when there is none. */
public class SettingsOaidReader {
    private static final String KEY = "oaid";

    public String getOaid(Context context) {
        String oaid = Settings.Global.getString(context.getContentResolver(), KEY);
        return oaid == null ? "" : oaid;
    }
}
