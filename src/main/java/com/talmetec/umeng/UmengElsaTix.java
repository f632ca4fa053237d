/*
 * Adapts the app's AnalyticsSdk contract to the Umeng SDK by forwarding each call to MobclickAgent
 * for events, pages, profiles and lifecycle, or to UMGameAgent for game economy and level
 * tracking. Preinitialisation runs in applicationOnCreate, while init() runs
 * AnalyticsHelper.initSdk once per instance and sets a flag. Until that flag is set, onPause,
 * onResume and onDestroy do nothing; the other forwarding methods do not check it. All three event
 * overloads funnel into the map version, which merges common parameters, logs them and may rewrite
 * one entry before sending. Pay calls remap their type code through convertPayType.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.asset.secure.DeviceUtils;
import app.asset.secure.LogUtils;
import app.sdk.analytics.AnalyticsSdk;
import app.sdk.analytics.impl.AnalyticsHelper;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengElsaTix
        extends AnalyticsSdk {
    private static final String TAG = null;
    private boolean inited = false;

    // Maps pay type codes into the 1..99 range passed to UMGameAgent; anything else becomes 1
    private static int convertPayType(int paramInt) {
        int i = 1;
        // Example: code 5 becomes 25, code 120 takes the last branch and becomes 120 + 50 - 100 =
        // 70, and codes 0, 30, 99 or 150 become 1.
        if ((paramInt >= 1) && (paramInt <= 29)) {
            i = paramInt + 20;
        } else if ((paramInt < 100) || (paramInt >= 150)) {
            i = 1;
        } else {
            i = paramInt + 50 - 100;
        }
        int j;
        if ((i <= 0) || (i >= 100)) {
            j = 1;
        } else {
            j = i;
        }
        return j;
    }

    /**
     * Returns a two-slot array holding the device id and then the MAC, both read through
     * DeviceConfig. A slot stays null when the context is null or when a lookup throws, because
     * the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context paramContext) {
        String[] arrayOfString = new String[2];
        if (paramContext != null) {
            try {
                arrayOfString[0] = com.umeng.commonsdk.statistics.common.DeviceConfig.getDeviceIdForGeneral(paramContext);
                arrayOfString[1] = com.umeng.commonsdk.statistics.common.DeviceConfig.getMac(paramContext);
            } catch (Exception localException) {
            }
        }
        return arrayOfString;
    }

    @Override
    public void applicationAttachBaseContext(Application paramApplication) {
    }

    @Override
    public void applicationOnCreate(Application paramApplication) {
        // Passes a meta-data string, looked up through DeviceUtils, and the value returned by
        // az.YljoAleCXLD() to UMConfigure.preInit when the application is created.
        com.umeng.commonsdk.UMConfigure.preInit(paramApplication, DeviceUtils.getMetaDataString(paramApplication, Base64DecryptUtils.decrypt(new byte[] {}, 118)), az.YljoAleCXLD());
    }

    @Override
    public void bonus(double paramDouble, int paramInt) {
        com.umeng.analytics.game.UMGameAgent.bonus(paramDouble, paramInt);
    }

    @Override
    public void bonus(String paramString, int paramInt1, double paramDouble, int paramInt2) {
        com.umeng.analytics.game.UMGameAgent.bonus(paramString, paramInt1, paramDouble, paramInt2);
    }

    @Override
    public void buy(String paramString, int paramInt, double paramDouble) {
        com.umeng.analytics.game.UMGameAgent.buy(paramString, paramInt, paramDouble);
    }

    @Override
    public void event(Context paramContext, String paramString) {
        // Delegates with a null map, so what a bare event carries depends on how
        // AnalyticsHelper.buildCommonParams treats null.
        event(paramContext, paramString, (HashMap) null);
    }

    @Override
    public void event(Context paramContext, String paramString1, String paramString2) {
        // The event name itself becomes the single key, paired with the given value.
        HashMap<String, String> localHashMap = new HashMap<>();
        localHashMap.put(paramString1, paramString2);
        event(paramContext, paramString1, localHashMap);
    }

    @Override
    public void event(Context paramContext, String paramString, HashMap<String,
            String> paramHashMap) {
        // The raw HashMap lets an Integer be stored beside the String values further down.
        HashMap localHashMap = AnalyticsHelper.buildCommonParams(paramHashMap);
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] { }, 86),
                Base64DecryptUtils.decrypt(new byte[] { }, 180)
                        + paramString + Base64DecryptUtils.decrypt(new byte[] { }, 175) + localHashMap);
        // For this event the value is re-sent under another key as an integer
        if ((TextUtils.equals(paramString, HexDecryptUtils.decrypt(new byte[] { }, 110))) && (localHashMap.containsKey(Base64DecryptUtils.decrypt(new byte[] { }, 219)))) {
            // parseInt runs after the removal on the line below has already happened, so a value
            // that is not a decimal integer leaves that entry removed with nothing added. The
            // trace is printed and the event is still sent.
            try {
                String str = (String) localHashMap.get(Base64DecryptUtils.decrypt(new byte[] { }, 219));
                localHashMap.remove(Base64DecryptUtils.decrypt(new byte[] { }, 232));
                localHashMap.put(HexDecryptUtils.decrypt(new byte[] { }, 152), Integer.parseInt(str));
            } catch (Throwable localThrowable) {
                localThrowable.printStackTrace();
            }
        }
        // An empty parameter map is sent as null rather than as an empty map.
        if (localHashMap.size() == 0) {
            com.umeng.analytics.MobclickAgent.onEventObject(paramContext, paramString, null);
            return;
        }
        com.umeng.analytics.MobclickAgent.onEventObject(paramContext, paramString, localHashMap);
    }

    @Override
    public void eventValue(Context paramContext, String paramString, HashMap<String, String> paramHashMap, int paramInt) {
        com.umeng.analytics.MobclickAgent.onEventValue(paramContext, paramString, paramHashMap, paramInt);
    }

    @Override
    public void failLevel(String paramString1, String paramString2) {
        // Only the first argument reaches UMGameAgent, both here and in finishLevel; the second is
        // ignored.
        com.umeng.analytics.game.UMGameAgent.failLevel(paramString1);
    }

    @Override
    public void finishLevel(String paramString1, String paramString2) {
        com.umeng.analytics.game.UMGameAgent.finishLevel(paramString1);
    }

    @Override
    public boolean init(Context paramContext) {
        // initSdk runs at most once per instance, and later calls just return true. The flag set
        // here is what lets onPause, onResume and onDestroy reach MobclickAgent.
        if (!this.inited) {
            AnalyticsHelper.initSdk(paramContext);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void onActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent) {
    }

    @Override
    public void onCreate(Activity paramActivity) {
    }

    @Override
    public void onDestroy(Activity paramActivity) {
        if (!this.inited) {
            return;
        }
        // Reports process termination to MobclickAgent whenever an activity is destroyed after
        // init.
        com.umeng.analytics.MobclickAgent.onKillProcess(paramActivity);
    }

    @Override
    public void onPageEnd(String paramString) {
        com.umeng.analytics.MobclickAgent.onPageEnd(paramString);
    }

    @Override
    public void onPageStart(String paramString) {
        com.umeng.analytics.MobclickAgent.onPageStart(paramString);
    }

    @Override
    public void onPause(Activity paramActivity) {
        if (!this.inited) {
            return;
        }
        com.umeng.analytics.MobclickAgent.onPause(paramActivity);
    }

    @Override
    public void onResume(Activity paramActivity) {
        if (!this.inited) {
            return;
        }
        com.umeng.analytics.MobclickAgent.onResume(paramActivity);
    }

    @Override
    public void pay(double paramDouble1, double paramDouble2, int paramInt) {
        // The pay type goes through convertPayType, so for example 3 is reported as 23 and 200 as
        // 1.
        com.umeng.analytics.game.UMGameAgent.pay(paramDouble1, paramDouble2, convertPayType(paramInt));
    }

    @Override
    public void pay(double paramDouble1, String paramString, int paramInt1, double paramDouble2, int paramInt2) {
        com.umeng.analytics.game.UMGameAgent.pay(paramDouble1, paramString, paramInt1, paramDouble2, convertPayType(paramInt2));
    }

    @Override
    public void profileSignIn(String paramString) {
        com.umeng.analytics.MobclickAgent.onProfileSignIn(paramString);
    }

    @Override
    public void profileSignIn(String paramString1, String paramString2) {
        com.umeng.analytics.MobclickAgent.onProfileSignIn(paramString1, paramString2);
    }

    @Override
    public void profileSignOff() {
        com.umeng.analytics.MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setDebugMode(boolean paramBoolean) {
    }

    @Override
    public void setFirstLaunchEvent(Context paramContext, List<String> paramList) {
        com.umeng.analytics.MobclickAgent.setFirstLaunchEvent(paramContext, paramList);
    }

    @Override
    public void setOpenGLContext(GL10 paramGL10) {
    }

    @Override
    public void setPlayerLevel(int paramInt) {
        com.umeng.analytics.game.UMGameAgent.setPlayerLevel(paramInt);
    }

    @Override
    public void startLevel(String paramString) {
        com.umeng.analytics.game.UMGameAgent.startLevel(paramString);
    }

    @Override
    public void use(String paramString, int paramInt, double paramDouble) {
        com.umeng.analytics.game.UMGameAgent.use(paramString, paramInt, paramDouble);
    }
}
