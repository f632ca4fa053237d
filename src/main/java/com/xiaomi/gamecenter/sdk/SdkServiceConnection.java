/*
 * Receives bind and unbind callbacks for the game-center service on behalf of one SDKConnection.
 * On connect, it wraps the binder as IGameCenterSDK and passes it to a ConnectTask on the worker
 * executor. The handshake's IPC calls therefore run off the thread that delivers the callback. On
 * disconnect, it notifies the connection and clears the stored service.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

public class SdkServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SDKConnection connection;

    public SdkServiceConnection(SDKConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // When the proxy call reports that it handled the call, the callback returns without
        // running its body.
        if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 289, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 19));
        OSUtils.ROM rom = OSUtils.getRom();
        // The connection-changed notice is skipped only when the ROM name matches this one
        // decrypted value, compared case-insensitively.
        if (!HexDecryptUtils.decrypt(new byte[]{}, 170).equalsIgnoreCase(rom.name())) {
            connection.onConnectionChanged();
        }
        // The standard AIDL asInterface returns a proxy for a remote binder, or the local
        // implementation when the service runs in the same process.
        final IGameCenterSDK mSdkService = IGameCenterSDK.Stub.asInterface(service);
        AppExecutors.getInstance().workerExecutor().execute(new ConnectTask(this, mSdkService));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // When the proxy call reports that it handled the call, the callback returns without
        // running its body.
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
            return;
        }
        connection.onConnectionChanged();
        // Clears the service that ConnectTask stored after a successful handshake, so the
        // connection no longer holds a reference to the lost binder.
        SDKConnection.setSdkService(connection, null);
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 32));
    }

}
