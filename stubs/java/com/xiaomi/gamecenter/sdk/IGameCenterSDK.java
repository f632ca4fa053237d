/*
 * Stand-in for the bound-service interface of the game-center app, another app and a host that is
 * not rebuilt. Only the calls the SDK makes; the Stub answers for a service in this process, as the
 * host's stand-in (HostGameCenterService) is bound in tests and examples.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public interface IGameCenterSDK extends IInterface {
    int ConnServiceNew(MiAppInfo appInfo, Bundle clientParams) throws RemoteException;

    void registCallback(SDKConnection.Callback callback, Bundle clientParams) throws RemoteException;

    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    LoginResult miLogin(String sdkVersion, String reserved, Bundle params) throws RemoteException;

    int miUniPay(MiBuyInfo buyInfo, String sdkVersion, String reserved) throws RemoteException;

    void disableAnti(String packageName, boolean disable) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException;

    abstract class Stub extends Binder implements IGameCenterSDK {
        private static final String DESCRIPTOR = IGameCenterSDK.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameCenterSDK asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGameCenterSDK ? (IGameCenterSDK) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
