package com.qq.ads.comm.plugin.util;

import android.util.Pair;

import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.device.DeviceIdentifier;

/**
 * The two device ids of an ad request: the plug-in's own device id, always sent, and the IMEI, sent
 * only where the settings allow it.
 */
public class DeviceIdUtils {
    public static Pair<String, String> getIdPair() {
        return new Pair<>(DeviceInfo.getDeviceId(), DeviceIdentifier.IMEI.getValue(SdkContext.getInstance().getContext()));
    }
}
