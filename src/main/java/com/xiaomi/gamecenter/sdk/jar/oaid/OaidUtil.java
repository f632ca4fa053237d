package com.xiaomi.gamecenter.sdk.jar.oaid;

import android.content.Context;

/** Provisional until the event SDK's OaidManager is in the build: no OAID. */
public class OaidUtil {
    private static final OaidUtil instance = new OaidUtil();

    public static OaidUtil getInstance() {
        return instance;
    }

    public String getOaid(Context context) {
        return "";
    }
}
