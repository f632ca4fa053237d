/*
 * Client proxy for a remote OAID supplier with two calls: code 1 returns the OAID string and code
 * 2 returns a tracking flag. Each call writes the interface token, transacts synchronously, and
 * reads the exception header and then the value. Every Throwable is caught, so callers get null or
 * false instead of an exception.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidSupplier extends IInterface {
    boolean isTrackingEnabled();

    String getOaid();

    final class Proxy2 implements IOaidSupplier {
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
                obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 181));
                // Code 1 asks for the OAID; null is returned if the call or the read fails.
                this.remote.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                string = obtain2.readString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            obtain.recycle();
            obtain2.recycle();
            return string;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public boolean isTrackingEnabled() {
            // False is the fallback when the transaction throws; the catch below is empty, so such
            // a failure leaves no log.
            boolean enabled = false;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();

            try {
                obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 120));
                this.remote.transact(2, obtain, obtain2, 0);
                obtain2.readException();
                enabled = obtain2.readInt() == 0;
            } catch (Throwable th) {
            }

            // Both parcels are released after the try whether or not the call succeeded.
            obtain.recycle();
            obtain2.recycle();
            return enabled;
        }
    }
}
