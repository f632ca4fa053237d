package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

/** The account side of the SDK: the last logged-in account, a login tried again, a payment made. */
public class SDKAccountUtil {
    /** The last logged-in account's uid; the login screen starts from it. */
    public static volatile String accountId;

    public static void onLoggedIn() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        if (account != null) {
            accountId = account.getUid();
        }
    }

    public static void onPaySuccess(Activity activity) {
        SDKPaymentUtil.resetPayState();
    }

    public static void retryLogin(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        AppExecutors.getInstance().workerExecutor().execute(new LoginTask(activity, listener, loginType, extra));
    }
}
