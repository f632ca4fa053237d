/*
 * Finishes the handshake with a freshly bound game-center service on a worker thread. It reads the
 * service's version code and calls ConnServiceNew with the app info and client parameters held by
 * the owning SDKConnection. A zero result registers the callback and stores the service. Result 2
 * goes to the rejection path and any other code to the error path. Every outcome releases the
 * connect latch, and any non-zero result triggers failure handling.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ConnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final IGameCenterSDK sdk;
    public final SdkServiceConnection owner;

    public ConnectTask(SdkServiceConnection owner, IGameCenterSDK sdk) {
        this.owner = owner;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        // When the proxy call reports that it handled the call, the task returns without running
        // its body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts at -1 so that if anything throws before ConnServiceNew returns, the finally block
        // still sees a non-zero code and runs failure handling.
        int connErrorCode = -1;
        try {
            MiAppInfo.sServiceVerCode = SDKConnection.getServiceVersionCode(SDKConnection.getContext(owner.connection), AppDeviceInfo.hostPackageName);
            connErrorCode = this.sdk.ConnServiceNew(SDKConnection.getAppInfo(owner.connection), SDKConnection.getClientParams(owner.connection));
            if (connErrorCode == 0) {
                // The service is stored on the connection only for a zero result, after the
                // callback is registered; every other result leaves it unset here.
                this.sdk.registCallback(SDKConnection.getCallback(owner.connection), SDKConnection.getClientParams(owner.connection));
                SDKConnection.setSdkService(owner.connection, sdk);
            } else if (connErrorCode == 2) {
                ErrorInfo errorInfo = null;
                errorInfo = sdk.getLastConnectError(SDKConnection.getAppInfo(owner.connection).getAppId());
                if (errorInfo == null) {
                    owner.connection.onConnectRejected();
                } else {
                    owner.connection.reportConnectError(errorInfo);
                }
            } else {
                // Any other non-zero code follows the same pattern but falls back to
                // onConnectError.
                ErrorInfo errorInfo = null;
                errorInfo = sdk.getLastConnectError(SDKConnection.getAppInfo(owner.connection).getAppId());
                if (errorInfo == null) {
                    owner.connection.onConnectError();
                } else {
                    owner.connection.reportConnectError(errorInfo);
                }
            }
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 175) + connErrorCode);
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 75), Logger.getStackTraceString(e));
        } finally {
            // Runs in finally so that threads waiting on the latch are released on success, on an
            // error code, or on an exception; the latch may be absent, hence the null check.
            if (null != SDKConnection.getConnectLatch(owner.connection)) {
                SDKConnection.getConnectLatch(owner.connection).countDown();
            }
            // This includes the -1 left in place when an exception was thrown before a result came
            // back.
            if (connErrorCode != 0) {
                SDKConnection.handleConnectFailure(owner.connection);
            }
        }
    }
}
