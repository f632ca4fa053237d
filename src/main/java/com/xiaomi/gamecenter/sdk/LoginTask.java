/*
 * Performs one login attempt against the bound SDK service and reports the outcome to an
 * OnLoginProcessListener. On ROMs other than two named ones, it first starts a component in the
 * host package and pauses. It then checks that the connection is up and builds a Bundle with the
 * login type and optional extra. It calls miLogin while holding MiCommplatform.serviceLock. The
 * result decides which tracking events fire, whether the float window and account state switch to
 * logged in, and which code and account reach the listener. If the call throws while the service
 * is missing, the task waits for the activity to regain focus and hands off to
 * SDKAccountUtil.retryLogin.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiCheatManager;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

public class LoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public final OnLoginProcessListener listener;

    public final LoginType loginType;

    public final String extra;

    public LoginTask(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        this.activity = activity;
        this.listener = listener;
        this.loginType = loginType;
        this.extra = extra;
    }

    @Override
    public void run() {
        // When the proxy call reports that it handled the call, the task returns without running
        // its body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Logger.d(Logger.DEF_TAG, Base64DecryptUtils.decrypt(new byte[]{81, 84, 86, 85, 74, 108, 74, 121, 72, 110, 69,
                    87, 102, 120, 69, 120, 85, 121, 111, 75, 101, 82, 120, 117, 71, 72, 69, 83, 100, 119, 61, 61, 10}, 50));
            // Cleared at the start and set true only on the path where the service returned an
            // account, so every failure exit leaves it false.
            MiCommplatform.IS_LOGGED_IN = false;
            OSUtils.ROM rom = OSUtils.getRom();
            // Both names are compared case-insensitively with the ROM enum name; the launch is
            // skipped when either one matches.
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 166).equalsIgnoreCase(rom.name())
                    && !HexDecryptUtils.decrypt(new byte[]{}, 51).equalsIgnoreCase(rom.name())) {
                Intent intent = new Intent();
                final ComponentName cn = new ComponentName(AppDeviceInfo.hostPackageName,
                        Base64DecryptUtils.decrypt(new byte[]{}, 229));
                try {
                    intent.setComponent(cn);
                    intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 27));
                    activity.startActivity(intent);
                    // Blocks this thread for 500 ms after starting the activity. A failure to
                    // start it is only printed, and the login continues.
                    Thread.sleep(500L);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            final MiCommplatform ins = MiCommplatform.getInstance();

            // Fails fast with -102 and tracking number 4010 without touching the service when the
            // connection is not in the CONNECTED state.
            if (SDKConnection.getConnectionStatus() != SDKConnection.CONNECTED) {
                MiCommplatform.getInstance().setTouch(false);
                OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(4010).build();
                DataCollectFactory.getInstance().trackNum(numBean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(2011).build();
            DataCollectFactory.getInstance().trackNum(numBean);
            LoginResult result = null;
            MiAccountInfo account = null;
            Bundle bundle = new Bundle();
            bundle.putString(Base64DecryptUtils.decrypt(new byte[]{}, 230), loginType.toString());
            // The extra entry is added only when the string is neither null nor empty.
            if (!TextUtils.isEmpty(extra)) {
                bundle.putString(HexDecryptUtils.decrypt(new byte[]{}, 206), extra);
            }
            bundle.putString(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 121));
            // Holding serviceLock makes the miLogin call and the saving of its account into
            // MiAppInfo one step with respect to other code that locks on the same object.
            synchronized (MiCommplatform.serviceLock) {
                Logger.e(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 191));
                result = SDKConnection.getSdkService().miLogin(ins.getVersion(), null, bundle);
                Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 56));
                // For errcode -116 no account is saved and the local account stays null, which
                // makes the -116 branch further down report the platform's stored account instead.
                if (result != null && result.getErrcode() != -116) {
                    account = result.getAccount();
                    if (account != null) {
                        ins.getMiAppInfo().setAccount(account);
                    }
                }
            }

            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 11) + result);
            // Receives the result even when it is null, before the null check below.
            FloatConfigManager.getInstance().setLoginResult(result);
            OneTrackNumBean numBean2 = new OneTrackNumBean.Builder().num(2012).build();
            DataCollectFactory.getInstance().trackNum(numBean2);
            ins.setTouch(false);
            // A null result is mapped to -102 with tracking number 4012.
            if (result == null) {
                OneTrackNumBean numBean4 = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(numBean4);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            // Errcode -18008 shows a toast and is reported to the listener as -102 rather than as
            // the service's own code.
            if (result.getErrcode() == -18008) {
                ins.sendToastMsg();
                OneTrackNumBean numBean3 = new OneTrackNumBean.Builder().num(4011).build();
                DataCollectFactory.getInstance().trackNum(numBean3);
                listener.finishLoginProcess(-102, null);

                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            String fuidStr;
            if (result.getErrcode() == 0) {
                // This branch reads the uid from result.getAccount() without a null check, so it
                // relies on an account being present whenever errcode is 0.
                OneTrackNumBean numBean3 = new OneTrackNumBean.Builder().num(20).step(result.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(numBean3);

                OneTrackNumBean numBean4 = new OneTrackNumBean.Builder().num(2100).step(result.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(numBean4);

                fuidStr = ins.getFuidFromService();
                AntiCheatManager.getInstance().start();
                DataCollectFactory.getInstance().updateFuid(fuidStr);

                // A missing or non-numeric fuid leaves 0; for example "12345" gives 12345 and
                // "abc" is swallowed by the catch and gives 0.
                long intFuid = 0;
                if (!TextUtils.isEmpty(fuidStr)) {
                    try {
                        intFuid = Long.parseLong(fuidStr);
                    } catch (Exception e2) {
                    }
                }
                ReportData.setFuid(intFuid);
            } else {
                // 登录失败
                OneTrackNumBean numBean4 = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(numBean4);
                MiFloatManager.getInstance().onLoginFailed();
            }
            if (result.getErrcode() != -116) {
                // The logged-in actions depend only on an account having come back, so they also
                // run when errcode is non-zero but the service returned an account.
                if (account != null) {
                    // Cached level and VIP info is cleared first, so no value from an earlier
                    // account stays attached to the new one.
                    FloatConfigManager.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
                    MilinkAccountProps props = ins.getMilinkAccountProps();
                    if (null != props) {
                        FloatConfigManager.getInstance().setMilinkAccountProps(props);
                    }
                    // The account sync runs asynchronously on the shared executor; the listener
                    // may be called before it finishes.
                    HyUtils.getExecutor().submit(new AccountSyncTask(this, account));
                    SDKConnection.getInstance().onLoggedIn();
                    SDKAccountUtil.onLoggedIn();
                    MiCommplatform.IS_LOGGED_IN = true;
                    MiFloatManager.getInstance().onLoginSuccess();
                }
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 138),
                        HexDecryptUtils.decrypt(new byte[]{}, 230) + result.getErrcode()
                                + Base64DecryptUtils.decrypt(new byte[]{}, 124) + (result.getAccount() == null));
                listener.finishLoginProcess(result.getErrcode(), result.getAccount());
            } else {
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 231),
                        Base64DecryptUtils.decrypt(new byte[]{}, 166) + result.getErrcode()
                                + HexDecryptUtils.decrypt(new byte[]{}, 11) + (ins.getMiAccountInfo() == null));
                // With -116 the account comes from ins.getMiAccountInfo(), which may be null.
                listener.finishLoginProcess(result.getErrcode(), ins.getMiAccountInfo());
            }
        } catch (Exception ex) {
            Logger.e(Logger.getStackTraceString(ex));
            MiCommplatform.getInstance().setTouch(false);
            // If the service is present, the exception is treated as a plain failure: tracking
            // number 4013 with the stack, then -102.
            if (MiCommplatform.isSdkServiceExist(activity)) {
                OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(4013)
                        .exStack(Logger.getStackTraceString(ex))
                        .build();
                DataCollectFactory.getInstance().trackNum(numBean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
            } else {
                try {
                    // wait until the activity has focus again, unless it is closed, before retrying
                    while (!activity.hasWindowFocus() && !activity.isFinishing()) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                            break;
                        }
                    }
                    // Retries with the same activity, listener, type and extra only if the service
                    // now exists; otherwise it reports -102 with tracking number 4014.
                    if (MiCommplatform.isSdkServiceExist(activity)) {
                        OneTrackNumBean numBean2 = new OneTrackNumBean.Builder().num(2010).build();
                        DataCollectFactory.getInstance().trackNum(numBean2);
                        SDKAccountUtil.retryLogin(activity, listener, loginType, extra);
                    } else {
                        OneTrackNumBean numBean2 = new OneTrackNumBean.Builder().num(4014).build();
                        DataCollectFactory.getInstance().trackNum(numBean2);
                        listener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().onLoginFailed();
                    }
                } catch (Exception e) {
                    // Any exception during the wait or the retry hand-off still gives the listener
                    // a -102 result.
                    listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                    e.printStackTrace();
                }
            }
        } finally {
            // Runs on every exit, including the early returns, so touch handling is always
            // switched back off.
            MiCommplatform.getInstance().setTouch(false);
        }
    }

}
