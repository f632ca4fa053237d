/*
 * Client-side Binder proxy for a remote identifier-status service, marshalling each call into a
 * Parcel transaction under an interface token. Stub offers no asInterface, so callers construct
 * Stub.Proxy2 directly around an IBinder they already hold. Each remote method obtains two
 * parcels, writes the token, calls transact with a fixed code (3, 2 or 6) and reads the reply.
 * Failures are absorbed and turned into null or false, and the parcels are recycled afterwards.
 * isLimited never contacts the service.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IdStatusService extends IInterface {
    String getIdentifier();

    boolean isLimited();

    boolean isSupported();

    void release();

    public static abstract class Stub extends Binder implements IdStatusService {

        public static class Proxy2 implements IdStatusService {
            private IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getIdentifier() {
                // Transaction 3 carries only the token. Any Throwable, including a remote
                // exception rethrown by readException, yields null, and the finally block recycles
                // both parcels on every path.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String str = null;
                try {
                    obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 132));
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } catch (Throwable unused) {
                    return str;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isLimited() {
                // Answered locally without a transaction, so it returns false whatever state the
                // service is in.
                return false;
            }

            @Override
            public boolean isSupported() {
                // Transaction 2 has no finally block, so the parcels are recycled separately in
                // the success branch and in the catch branch. Any error reports false.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z10 = false;
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 230));
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // A zero reply means the service reports support
                    if (obtain2.readInt() == 0) {
                        z10 = true;
                    }
                    obtain2.recycle();
                    obtain.recycle();
                    return z10;
                } catch (Throwable th) {
                    obtain2.recycle();
                    obtain.recycle();
                    th.printStackTrace();
                    return false;
                }
            }

            @Override
            public void release() {
                // Transaction 6 reads no reply data beyond the exception check. Errors are
                // silently swallowed, while the parcels are still recycled.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 36));
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } catch (Throwable unused) {
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
