/*
 * Reads integer switches from the SDK settings and, when the first switch allows it, passes an ad
 * response to a_2 and reports the result. The three is...Off methods each read their own key with
 * default 0, so a key that is absent reads as off.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.tencent.ams.a.a.a.a_2;

public class FeatureSwitches {
    public static void handleAdResponse(String content) {
        // This switch defaults to 1, so processing runs unless it is set to 0, and empty content
        // is skipped. The call on a_2 with the context and a config string comes before the call
        // on the content, whose result goes to ReportManager.
        if (SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 141), 1) != 0 && !TextUtils.isEmpty(content)) {
            a_2.a().b(SdkContext.getInstance().getContext(), SdkContext.getInstance().getSettings().getConfigString(HexDecryptUtils.decrypt(new byte[]{}, 206)));
            ReportManager.report(a_2.a().a(content));
        }
    }

    public static boolean isFeatureOff() {
        return SdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 142), 0) == 0;
    }

    public static boolean isSwitchOff() {
        return SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 76), 0) == 0;
    }

    public static boolean isOptionOff() {
        return SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 86), 0) == 0;
    }
}
