/*
 * Stand-in for the game-center app's service (another app, a sign-in and billing host: not rebuilt).
 * It accepts each connection, signs in a plain guest account made from the device, answers each pay
 * unpaid, and keeps the anti-addiction switches the SDK sets.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Build;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HostGameCenterService extends IGameCenterSDK.Stub {
    public static final int UNPAID = -18003;
    public final Map<String, Boolean> antiDisabled = new HashMap<>();
    public final Map<String, Boolean> heartBeatDisabled = new HashMap<>();
    public SDKConnection.Callback callback;

    @Override
    public int ConnServiceNew(MiAppInfo appInfo, Bundle clientParams) {
        return 0;
    }

    @Override
    public void registCallback(SDKConnection.Callback callback, Bundle clientParams) {
        this.callback = callback;
    }

    @Override
    public ErrorInfo getLastConnectError(String appId) {
        return null;
    }

    @Override
    public LoginResult miLogin(String sdkVersion, String reserved, Bundle params) {
        String device = Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT;
        String uid = String.valueOf(device.hashCode() & 0x7fffffffL);
        return new LoginResult(0, new MiAccountInfo(uid, UUID.randomUUID().toString(), "GUEST"));
    }

    @Override
    public int miUniPay(MiBuyInfo buyInfo, String sdkVersion, String reserved) {
        return UNPAID;
    }

    @Override
    public void disableAnti(String packageName, boolean disable) {
        antiDisabled.put(packageName, disable);
    }

    @Override
    public void disableHeartBeatReport(String packageName, boolean disable) {
        heartBeatDisabled.put(packageName, disable);
    }
}
