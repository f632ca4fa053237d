/*
 * Binder plumbing for a service that returns an OAID string. Stub registers a local implementation
 * under an interface descriptor, and asInterface resolves a binder either to that local object or
 * to a Proxy2. Proxy2 issues transaction 1 to fetch the string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface OaidProvider extends IInterface {
    String getOaid();

    public static abstract class Stub extends Binder implements OaidProvider {
        /**
         * Attaching itself lets queryLocalInterface on this binder return the object directly when
         * it is used in the same process.
         */
        public Stub() {
            attachInterface(this, HexDecryptUtils.decrypt(new byte[]{}, 180));
        }

        /**
         * Returns null for a null binder, the local object when it implements OaidProvider, and a
         * new Proxy2 otherwise. It is an instance method, so a Stub instance is needed to call it.
         */
        public OaidProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 102));
            if (queryLocalInterface instanceof OaidProvider) {
                return (OaidProvider) queryLocalInterface;
            }
            return new Proxy2(iBinder);
        }
    }

    class Proxy2 implements OaidProvider {
        private IBinder remote;

        public Proxy2(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            String str = null;
            try {
                obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 41));
                // On any Throwable the trace is printed and null is returned, and both parcels are
                // recycled in finally.
                this.remote.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                return obtain2.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                return str;
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        }
    }
}
