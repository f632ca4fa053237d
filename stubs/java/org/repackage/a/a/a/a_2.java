/*
 * Stand-in for the vendor ID service's binder interface (org.repackage.a.a.a), the AIDL shape that
 * SignatureServiceClient binds: a_3.a(IBinder) gives the proxy, whose a(package, signature, type)
 * asks the service for an ID. The service lives in another app, absent on this device.
 */
package org.repackage.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a_2 extends IInterface {
    String a(String packageName, String signature, String type) throws RemoteException;

    abstract class a_3 extends Binder implements a_2 {
        public static final String DESCRIPTOR = "org.repackage.a.a.a.a_2";

        public static a_2 a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return new a_4(binder);
        }

        public static class a_4 implements a_2 {
            public final IBinder remote;

            public a_4(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String a(String packageName, String signature, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signature);
                    data.writeString(type);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
