/*
 * Client-side Binder glue for a remote OAID query service. asInterface returns null for a null
 * binder. It returns the local object when the binder lives in this process and already implements
 * the interface, and otherwise wraps the binder in Proxy2. Proxy2's getIdentifier marshals three
 * strings into one blocking transaction and reads one string back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IOaidQueryRemote extends IInterface {
    abstract class Stub extends Binder implements IOaidQueryRemote {
        public static IOaidQueryRemote asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 3));
            // queryLocalInterface returns non-null only for a same-process binder registered under
            // the descriptor, so remote services always get the proxy.
            if ((iin != null) && (iin instanceof IOaidQueryRemote)) {
                return (IOaidQueryRemote) iin;
            }
            return new IOaidQueryRemote.Stub.Proxy2(obj);
        }

        public static class Proxy2 implements IOaidQueryRemote {

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }


            public String getIdentifier(String pkg, String aaid, String vaid) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 54));
                    data.writeString(pkg);
                    data.writeString(aaid);
                    data.writeString(vaid);
                    // Code 1 with flags 0 is a blocking two-way call; the three strings must be
                    // written in the order the service reads them.
                    remote.transact(0x01, data, reply, 0x00);
                    // Rethrows an exception the service wrote into the reply; that and any
                    // RemoteException are caught, printed and turned into a null return.
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The parcels come from a pool and go back in finally on both the success and
                    // the failure path.
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }


        }
    }
}
