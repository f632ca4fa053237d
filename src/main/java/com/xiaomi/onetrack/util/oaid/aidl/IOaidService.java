/*
 * Client proxy for a remote service with one call that returns an OAID string. Proxy2 writes the
 * interface token, sends transaction code 3 as a blocking call, and reads the exception header and
 * then the string; it yields null if anything throws.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IOaidService extends IInterface {
    String getOaid();

    final class Proxy2 implements IOaidService {
        private IBinder remote;

        public Proxy2(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public String getOaid() {
            String string = null;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();

            try {
                obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 63));
                // Code 3 has no tie to the constants in IOaidRemote, since each Binder interface
                // numbers its own calls.
                this.remote.transact(3, obtain, obtain2, 0);
                obtain2.readException();
                string = obtain2.readString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Recycling runs after the try on every path, because every Throwable is caught above.
            obtain.recycle();
            obtain2.recycle();
            return string;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
