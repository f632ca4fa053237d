/*
 * Binder client for an OAID query service. asInterface turns a binder into a local OaidQuery or a
 * Proxy2, and Proxy2.queryOaid sends three strings in transaction 1 and reads one string back.
 * OaidQuery itself declares no methods, so queryOaid is reachable only through the Proxy2 type.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface OaidQuery extends IInterface {

    public static abstract class Stub extends Binder implements OaidQuery {

        public static class Proxy2 implements OaidQuery {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * The three strings follow the token in argument order, and the service must read them
             * in that same order. Only Exception is caught, with null returned after printing the
             * trace, and the parcels are recycled in finally.
             */
            public String queryOaid(String str, String str2, String str3) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 51));
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return null;
                } finally {
                    obtain.recycle();
                    obtain2.recycle();
                }
            }
        }

        /**
         * A null binder gives null and a local OaidQuery is returned as it is. Any other binder,
         * including one with no local interface, is wrapped in a new Proxy2.
         */
        public static OaidQuery asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 68));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidQuery)) {
                return new Proxy2(iBinder);
            }
            return (OaidQuery) queryLocalInterface;
        }
    }
}
