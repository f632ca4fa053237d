package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionChecker {
    private static final String READ_PRIVILEGED_PHONE_STATE = "android.permission.READ_PRIVILEGED_PHONE_STATE";

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Device ids (IMEI, MEID) need the phone-state permission. */
    public static boolean hasDeviceIdPermission(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /** Subscriber ids and the serial number need the privileged one. */
    public static boolean hasExtendedPermission(Context context) {
        return granted(context, READ_PRIVILEGED_PHONE_STATE);
    }
}
