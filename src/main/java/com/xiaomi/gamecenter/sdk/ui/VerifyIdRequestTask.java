/*
 * Asks the server for the account's real-name verification status and, when the answer qualifies,
 * hands the user to MiAntiSDK. The request is built from the verification screen's account data
 * and app id, and the JSON reply supplies a result code, a verified flag and a token. A verified
 * user, or an unverified one with result code 407, goes to MiAntiSDK.setUserInfo and then start.
 * Every other outcome returns without starting it.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdRequestTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final MiVerifyActivity activity;
	
    public VerifyIdRequestTask(MiVerifyActivity activity) {
    	this.activity = activity;
    }

	@Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], void.class).isSupported) {
            return;
        }
        String json = new MessageRequestNewVerifyId(activity, MiVerifyActivity.getAccountInfo(activity),
                MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(activity),
                MiVerifyActivity.getSessionId(activity), MiVerifyActivity.getAccountType(activity)).execute();
        MessageVerifyId msg = null;
        // An empty reply sets -1 and bad JSON sets -2, but both leave msg null, so the check below
        // overwrites either one with -3.
        int report = -1;
        boolean isCan = false;
        String token = "";
        if (TextUtils.isEmpty(json)) {
            report = -1;
            isCan = false;
        } else {
            try {
                JSONObject jo = new JSONObject(json);
                msg = new MessageVerifyId(jo);
                report = msg.getResultCode();
                isCan = msg.isVerified();
                token = msg.getToken();
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 63), String.valueOf(report));
            } catch (JSONException e) {
                e.printStackTrace();
                report = -2;
            }
        }
        // No parsed response at all
        if (msg == null) {
            // Since -3 is neither verified nor 407, this case always ends at the early return
            // below.
            report = -3;
        }
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(activity)),
                String.valueOf(MiVerifyActivity.getAccountType(activity)), MiVerifyActivity.getSessionId(activity));
        // The token is empty unless a reply was parsed.
        userInfo.setToken(token);
        // For example, a reply with verified true records 2027 and starts MiAntiSDK whatever its
        // code is. Verified false with code 407 starts it marked unverified. Verified false with
        // code 200 returns here.
        if (isCan) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else if (report != 407) {
            return;
        } else {
            userInfo.setVerified(false);
        }
        // setUserInfo runs before start, so MiAntiSDK starts with this user's info already in
        // place.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.start(activity.getPackageName());
    }
}
