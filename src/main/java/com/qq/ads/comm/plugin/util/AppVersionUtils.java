/*
 * Looks up the installed version name of a package whose name and sampling rate come from SDK
 * config. Each failed lookup is reported as event 100192 with a numeric reason: 1 for an empty
 * name, 2 for no context, 3 for no package manager, 4 for no package info and 5 for a package that
 * is not found. A found version name is returned with no event, and every failure returns null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.EventDispatcher;
import com.qq.e.comm.plugin.report.EventParams;

import java.util.Random;

public class AppVersionUtils {
    public static String getAppVersionName() {
        // The rate defaults to 1000 when config has no value; against nextInt(10000) below, that
        // reports roughly one not-found case in ten.
        int i = SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 172), 1000);
        String packageName = Base64DecryptUtils.decrypt(new byte[]{}, 173);
        return getVersionNameOf(packageName, i);
    }

    public static String getVersionNameOf(String appId, int rate) {
        // The package name is put into these params only after the empty check, so the reason-1
        // event carries empty params.
        EventParams eventParams = new EventParams();
        Integer result;
        if (TextUtils.isEmpty(appId)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 255));
            result = Integer.valueOf(1);
        } else {
            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), appId);
            Context context = SdkContext.getInstance().getContext();
            if (context != null) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager == null) {
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 24) + appId);
                        result = Integer.valueOf(3);
                    } else {
                        // Flags 0 asks for basic package info only; an uninstalled package throws
                        // NameNotFoundException rather than returning null.
                        PackageInfo packageInfo = packageManager.getPackageInfo(appId, 0);
                        if (packageInfo != null) {
                            return packageInfo.versionName;
                        }
                        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 9) + appId);
                        result = Integer.valueOf(4);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 53), e.toString());
                    // the not-found case is only reported for a sampled share of calls
                    if (new Random().nextInt(10000) < rate) {
                        EventDispatcher.dispatch(100192, null, Integer.valueOf(5), eventParams);
                    }
                    // Returning here keeps the unconditional dispatch below from reporting this
                    // case a second time.
                    return null;
                }
            } else {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 40) + appId);
                result = Integer.valueOf(2);
            }
        }
        // Only the failure paths that set result reach this point, because the success path
        // returned earlier.
        EventDispatcher.dispatch(100192, null, result, eventParams);
        return null;
    }
}
