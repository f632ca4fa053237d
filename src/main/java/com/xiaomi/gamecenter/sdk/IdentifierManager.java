package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.DeviceUtil;

/** The vendor system's identifier provider, as the event SDK reads it on a vendor-signed system. */
public class IdentifierManager {
    public static boolean isSupported() {
        return MiCommplatform.sApplication != null && DeviceUtil.isMiuiSigned(MiCommplatform.sApplication);
    }

    public static String getOaid(Context context) {
        return DeviceIdUtils.getOaid(context);
    }
}
