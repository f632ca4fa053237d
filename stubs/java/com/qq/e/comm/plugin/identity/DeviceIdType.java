/*
 * Stand-in for the ad network plug-in's device identifiers (outside code): each id read from the
 * device, null where the system doesn't give it (the IMEI needs a privileged permission since
 * Android 10). device.DeviceIdentifier names the same ids.
 */
package com.qq.e.comm.plugin.identity;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public enum DeviceIdType {
    IMEI, ANDROIDID;

    public String getValue(Context context) {
        try {
            if (this == ANDROIDID) {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
            return telephony == null ? null : telephony.getImei();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
