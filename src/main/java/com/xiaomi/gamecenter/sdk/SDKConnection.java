/*
 * Keeps one binding to the game-center app's service for the whole process. connect stores the
 * application context and callback, then retry binds. A 10-second timer reports a slow bind,
 * handleConnectFailure reports a failed one, and setSdkService stores or clears the service and
 * derives status from it. Other classes reach the state through the static accessors, and every
 * callback except connected runs on the main thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * Binds the game-center app's service and keeps it. The callback hears when the service is
 * connected, when the connection failed, when it takes longer than the timeout, and when a late
 * connection ends that wait.
 */
public class SDKConnection {
    public static final int CONNECTED = 0;
    public static final int DISCONNECTED = -1;
    public static final int CONNECTING = 1;
    public static final int REJECTED = 2;
    public static final int FAILED = 3;
    static final long CONNECT_TIMEOUT_MS = 10000;
    private static final SDKConnection instance = new SDKConnection();
    /**
     * One Runnable kept in a field so that removeCallbacks matches the instance postDelayed
     * queued; a new method reference each time would never be removed.
     */
    private final Runnable timeoutTask = this::onConnectTimeout;
    private Context context;
    private MiAppInfo appInfo;
    private Bundle clientParams;
    private Callback callback;
    /**
     * Starts with count 0 so nothing waits before the first bind; retry replaces it with a count
     * of 1, which handleConnectFailure counts down.
     */
    private volatile CountDownLatch connectLatch = new CountDownLatch(0);
    private volatile IGameCenterSDK sdkService;
    private volatile int status = DISCONNECTED;
    private volatile boolean timedOut;
    private volatile boolean loggedIn;
    private SdkServiceConnection serviceConnection;

    public interface Callback {
        void connected(IGameCenterSDK sdk);

        void onConnectFailed();

        void onTimeout();

        void onTimeoutCanceled();
    }

    public static SDKConnection getInstance() {
        return instance;
    }

    public void connect(Context context, MiAppInfo appInfo, Callback callback) {
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
        this.callback = callback;
        clientParams = new Bundle();
        clientParams.putString("packageName", this.context.getPackageName());
        clientParams.putString("sdkVersion", MiCommplatform.SDK_VERSION);
        retry();
    }

    /** Binds the service again, with the game's context and info. */
    public void retry() {
        // Must come before status is set, since disconnect goes through setSdkService(null), which
        // sets DISCONNECTED.
        disconnect();
        connectLatch = new CountDownLatch(1);
        status = CONNECTING;
        timedOut = false;
        // Needs MiCommplatform.MainHandler, which init creates before it calls connect.
        MiCommplatform.MainHandler.postDelayed(timeoutTask, CONNECT_TIMEOUT_MS);
        serviceConnection = new SdkServiceConnection(this);
        Intent intent = new Intent().setPackage(AppDeviceInfo.hostPackageName);
        // On false the connection is still unbound, and the failure is reported at once instead of
        // waiting for the timer.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
            handleConnectFailure(this);
        }
    }

    public void disconnect() {
        MiCommplatform.MainHandler.removeCallbacks(timeoutTask);
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        setSdkService(this, null);
    }

    private void onConnectTimeout() {
        // A latch already counted down means the attempt ended, so no timeout is reported;
        // timedOut lets a later connection post onTimeoutCanceled.
        if (connectLatch.getCount() > 0) {
            timedOut = true;
            callback.onTimeout();
        }
    }

    /** A stopped activity shows no timeout dialog. */
    public void onActivityStopped() {
        // Only cancels the timer; the bind keeps going and status stays CONNECTING.
        MiCommplatform.MainHandler.removeCallbacks(timeoutTask);
    }

    public void onLoggedIn() {
        loggedIn = true;
    }

    /** The service came or went: a login made with the service before is gone. */
    public void onConnectionChanged() {
        // Only a login marked by onLoggedIn is dropped; otherwise IS_LOGGED_IN is left as it is.
        if (loggedIn) {
            loggedIn = false;
            MiCommplatform.IS_LOGGED_IN = false;
        }
    }

    public void onConnectRejected() {
        status = REJECTED;
        Logger.e(MiCommplatform.TAG, "the game-center service refused the connection");
    }

    public void onConnectError() {
        status = FAILED;
        Logger.e(MiCommplatform.TAG, "the game-center service failed the connection");
    }

    public void reportConnectError(ErrorInfo errorInfo) {
        status = FAILED;
        Logger.e(MiCommplatform.TAG, "the game-center service failed the connection: " + errorInfo);
    }

    public static int getServiceVersionCode(Context context, String packageName) {
        return AppDeviceInfo.getPackageVersionCode(context, packageName);
    }

    public static Context getContext(SDKConnection connection) {
        return connection.context;
    }

    public static MiAppInfo getAppInfo(SDKConnection connection) {
        return connection.appInfo;
    }

    public static Bundle getClientParams(SDKConnection connection) {
        return connection.clientParams;
    }

    public static Callback getCallback(SDKConnection connection) {
        return connection.callback;
    }

    public static CountDownLatch getConnectLatch(SDKConnection connection) {
        return connection.connectLatch;
    }

    public static void handleConnectFailure(SDKConnection connection) {
        MiCommplatform.MainHandler.removeCallbacks(connection.timeoutTask);
        // Only a pending attempt becomes FAILED, so a REJECTED status set earlier stays as it was.
        if (connection.status == CONNECTING) {
            connection.status = FAILED;
        }
        connection.connectLatch.countDown();
        // Posted, so the callback runs on the main thread even when the failure comes from another
        // thread.
        MiCommplatform.MainHandler.post(connection.callback::onConnectFailed);
    }

    public static void setSdkService(SDKConnection connection, IGameCenterSDK sdk) {
        connection.sdkService = sdk;
        connection.status = sdk != null ? CONNECTED : DISCONNECTED;
        if (sdk != null) {
            MiCommplatform.MainHandler.removeCallbacks(connection.timeoutTask);
            // Unlike the other callbacks, connected runs directly on the calling thread.
            connection.callback.connected(sdk);
            // For example, the timer fires at 10 s and onTimeout runs; the service arrives at 12
            // s, so connected runs and onTimeoutCanceled is posted.
            if (connection.timedOut) {
                MiCommplatform.MainHandler.post(connection.callback::onTimeoutCanceled);
            }
        }
    }

    public static IGameCenterSDK getSdkService() {
        return instance.sdkService;
    }

    public static int getConnectionStatus() {
        return instance.status;
    }
}
