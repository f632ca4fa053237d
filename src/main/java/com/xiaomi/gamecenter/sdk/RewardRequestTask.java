/*
 * Requests a reward from the server using the report data and the package's version code and name,
 * parses the JSON reply, and passes the outcome to the RewardListener. A code of 200 tracks event
 * 2051 and calls onSuccess with two strings and a boolean. Any other code tracks event 2052 and
 * calls onError with that code. An exception while parsing or reporting tracks event 2053 and
 * calls onError(-1).
 */
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.json.JSONObject;

public class RewardRequestTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final PackageInfo packageInfo;
    public final RewardListener rewardListener;
    public final String reportData;

    public RewardRequestTask(MiCommplatform commplatform, String reportData, PackageInfo packageInfo, RewardListener callBack) {
        this.commplatform = commplatform;
        this.reportData = reportData;
        this.packageInfo = packageInfo;
        this.rewardListener = callBack;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request runs outside the try block, so an exception thrown here escapes run and the
        // listener is never called.
        String response = MessageFactory.requestReward(MiCommplatform.sApplication, MiCommplatform.appInfo.getAppId(), this.reportData, this.packageInfo.versionCode, this.packageInfo.versionName);
        try {
            // A null or non-JSON response throws here and ends in onError(-1).
            JSONObject jSONObject = new JSONObject(response);
            // optInt returns 0 for a missing or non-numeric field, so a reply without a code ends
            // in onError(0).
            int optInt = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 18));
            String optString = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 156));
            String optString2 = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 155));
            boolean optBoolean = jSONObject.optBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 98), false);
            if (200 == optInt) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2051).step(String.valueOf(optBoolean)).build());
                // If onSuccess throws, control lands in the catch below and the listener also
                // receives onError(-1).
                this.rewardListener.onSuccess(optString, optString2, optBoolean);
                return;
            }
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2052).step(String.valueOf(optInt)).build());
            this.rewardListener.onError(optInt);
        } catch (Exception e) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build());
            e.printStackTrace();
            this.rewardListener.onError(-1);
        }
    }
}
