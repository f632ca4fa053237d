package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.ActivityWatcher;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * The game-center SDK as the game calls it: init with the game's {@link MiAppInfo}, log in, pay,
 * report an order, claim a reward, confirm exit. Init binds the game-center app's service, watches
 * the game's activities and asks the server for the SDK's config and any fault notice; each call
 * runs as a task on the SDK's threads and answers the game's listener.
 */
public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    public static final String SDK_VERSION = "1.0.0";
    public static volatile boolean IS_LOGGED_IN;
    public static Application sApplication;
    public static MiAppInfo appInfo;
    public static Handler MainHandler;
    public static final Object serviceLock = new Object();
    public static volatile WeakReference<Activity> foregroundActivity;
    public static volatile SdkInitResult.CrashNotice crashNotice;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    private static final MiCommplatform instance = new MiCommplatform();
    private volatile MilinkAccountProps milinkAccountProps;
    private volatile boolean hyEnabled;

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    public static void init(Application application, MiAppInfo info, OnInitProcessListener listener) {
        sApplication = application;
        appInfo = info;
        MainHandler = new Handler(Looper.getMainLooper());
        try {
            AppDeviceInfo.init(application);
        } catch (RuntimeException e) {
            Logger.e(TAG, "device identity: " + e);
        }
        DataCollectFactory.getInstance().init(application, info);
        ReportData.init(application, info.getAppId(), SDK_VERSION, String.valueOf(MiAppInfo.sServiceVerCode),
                AppDeviceInfo.getVersionName(application));
        ActivityWatcher.register(application, new ActivityLifecycleHandler(instance));
        MiAntiSDK.init(application, new VerifyIdAntiStateListener(instance));
        NoticeManager.getInstance().setNoticeEventListener(new NoticeTrackingListener(instance));
        SDKMessageManager.getInstance().setListener(new FloatMessageListener(instance, application));
        PayDialogController.getInstance().setContext(application);
        SDKConnection.getInstance().connect(application, info, PayDialogController.getInstance());
        AppExecutors.getInstance().workerExecutor().execute(() -> {
            new SdkInitTask(instance, info, application).run();
            new FaultNoticeTask(instance, info).run();
            if (listener != null) {
                MainHandler.post(() -> listener.finishInitProcess(Collections.<String>emptyList(), 0));
            }
        });
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        miLogin(activity, listener, null);
    }

    /** Logs in through the game-center service where it is there, else on the SDK's login screen. */
    public void miLogin(Activity activity, OnLoginProcessListener listener, String extra) {
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        setTouch(true);
        Runnable task = SDKConnection.getConnectionStatus() == SDKConnection.CONNECTED || isSdkServiceExist(activity)
                ? new LoginTask(activity, listener, LoginType.AUTO, extra)
                : new LoginResultTask(false, activity, listener);
        AppExecutors.getInstance().workerExecutor().execute(task);
    }

    /** Pays through the game-center service, or on the SDK's pay screen where the server config turned that on. */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        if (!SDKPaymentUtil.startPay()) {
            listener.finishPayProcess(PayListActivity.PAY_FAILED);
            return;
        }
        setTouch(true);
        if (!hyEnabled) {
            AppExecutors.getInstance().workerExecutor().execute(new UniPayRunnable(activity, buyInfo, listener));
            return;
        }
        MiAccountInfo account = getMiAccountInfo();
        PayResultHandler handler = new PayResultHandler(account == null ? null : account.getAccountType(), activity, listener);
        String key = CallModel.add((code, message) -> {
            setTouch(false);
            if (code == 0) {
                handler.onPaySucceeded(message);
            } else {
                handler.onPayFailed(code, message);
            }
        });
        activity.startActivity(new Intent(activity, PayListActivity.class)
                .putExtra(PayListActivity.EXTRA_CALL_KEY, key).putExtra(PayListActivity.EXTRA_BUY_INFO, buyInfo));
    }

    public void miAppExit(Activity activity) {
        MainHandler.post(new ExitConfirmDialogTask(this, activity));
    }

    public void reportOrder(MiReportOrder order) {
        AppExecutors.getInstance().workerExecutor().execute(new ReportOrderTask(this, order));
    }

    public void requestReward(String reportData, RewardListener listener) {
        PackageInfo packageInfo = AppDeviceInfo.getPackageInfo(sApplication, sApplication.getPackageName(), 0);
        AppExecutors.getInstance().workerExecutor().execute(new RewardRequestTask(this, reportData, packageInfo, listener));
    }

    /** Whether the game-center app, whose service the SDK binds, is installed. */
    public static boolean isSdkServiceExist(Context context) {
        return AppDeviceInfo.getPackageInfo(context, AppDeviceInfo.hostPackageName, 0) != null;
    }

    /** Shows the server's notice over an activity on the given screen. */
    public static void access$200(Activity activity, Class<?> screen, SdkInitResult.CrashNotice notice) {
        activity.startActivity(new Intent(activity, screen).putExtra(ForceInterceptActivity.EXTRA_NOTICE, notice));
    }

    /** The server turned the in-SDK pay screen on. */
    public static void access$400(MiCommplatform platform) {
        platform.hyEnabled = true;
    }

    /** Shows the server's crash notice over the foreground activity. */
    public static void access$500(Activity activity, SdkInitResult.CrashNotice notice) {
        activity.runOnUiThread(() -> access$200(activity, ForceInterceptActivity.class, notice));
    }

    /** Blocks the game's touches while the SDK works on its behalf (true), or lets them through again. */
    public void setTouch(boolean busy) {
        Activity activity = MiAntiSDK.getActivity();
        if (activity != null && MainHandler != null) {
            MainHandler.post(() -> {
                if (busy) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });
        }
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    public void sendToastMsg() {
        Activity activity = MiAntiSDK.getActivity();
        if (activity != null) {
            MainHandler.post(new ToastRunnable(activity));
        }
    }

    /** The player's id on the game center: the uid of the account the service logged in. */
    public String getFuidFromService() {
        MiAccountInfo account = getMiAccountInfo();
        return account == null ? null : account.getUid();
    }

    public MilinkAccountProps getMilinkAccountProps() {
        return milinkAccountProps;
    }

    void setMilinkAccountProps(MilinkAccountProps props) {
        milinkAccountProps = props;
    }

    public MiAccountInfo getMiAccountInfo() {
        return appInfo == null ? null : appInfo.getAccount();
    }

    /**
     * Whether the player was logged out while the service answered (its service restarted): the
     * answer is dropped, the pay ends and the player logs in again.
     */
    public boolean checkUserChanged(Activity activity, int code) {
        if (IS_LOGGED_IN) {
            return false;
        }
        SDKPaymentUtil.resetPayState();
        if (sOnLoginProcessListener != null) {
            miLogin(activity, sOnLoginProcessListener);
        }
        return true;
    }

    public void sendLogToSDKSerivce(String message) {
        Logger.i(TAG, message);
    }
}
