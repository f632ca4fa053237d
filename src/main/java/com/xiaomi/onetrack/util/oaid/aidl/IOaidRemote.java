/*
 * AIDL-style contract for an OAID provider with five calls: OAID, AAID, a tracking-limited flag,
 * and per-package OAID and VAID. Stub is the service side: onTransact checks the interface token,
 * calls the matching abstract method and writes a no-exception header followed by the result.
 * Proxy2 is the client side: each method writes the token and any package argument, makes a
 * blocking transaction, then reads the exception header and the result. Proxy2 methods return null
 * or false on any failure. Both sides must agree on the transaction codes declared at the end of
 * Stub and on argument order.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * OAID AIDL
 */
public interface IOaidRemote extends IInterface {

    String getOaid();

    String getAaid();

    boolean isTrackingLimited();

    String getOaidByPackage(String pkg);

    String getVaidByPackage(String pkg);


    abstract class Stub extends Binder implements IOaidRemote {
        /**
         * Null stays null, a same-process implementation is returned directly, and any other
         * binder is wrapped in Proxy2.
         */
        public static IOaidRemote asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 32));
            if ((iin != null) && (iin instanceof IOaidRemote)) {
                return (IOaidRemote) iin;
            }
            return new IOaidRemote.Stub.Proxy2(obj);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is both the reply to INTERFACE_TRANSACTION and the token every call
            // must carry; enforceInterface throws SecurityException when the caller's token
            // differs.
            String descriptor = Base64DecryptUtils.decrypt(new byte[]{}, 157);
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getOaid: {
                    data.enforceInterface(descriptor);
                    String _result = getOaid();
                    // The no-exception header must precede the result because the proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAaid: {
                    data.enforceInterface(descriptor);
                    String _result = getAaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isTrackingLimited: {
                    data.enforceInterface(descriptor);
                    boolean _result = isTrackingLimited();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; the proxy treats
                    // any non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }

                case TRANSACTION_getOaidByPackage: {
                    data.enforceInterface(descriptor);
                    // The package name is the only argument and is read in the order the proxy
                    // wrote it, directly after the token.
                    String _arg0 = data.readString();
                    String _result = getOaidByPackage(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                case TRANSACTION_getVaidByPackage: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _result = getVaidByPackage(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes go to Binder, which handles its own system codes and returns false for
            // the rest.
            return super.onTransact(code, data, reply, flags);
        }


        public static class Proxy2 implements IOaidRemote {
            /**
             * Binder handle of the remote service; every call in this proxy goes through it.
             */
            private IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getOaid() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();

                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 253));
                    // The literal 1 equals TRANSACTION_getOaid, since FIRST_CALL_TRANSACTION is 1;
                    // likewise getAaid below sends 2, which is TRANSACTION_getAaid.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return null;
            }

            @Override
            public String getAaid() {
                String _result = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 4));
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    _result = obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return _result;

            }

            @Override
            public boolean isTrackingLimited() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Stays false when the transaction or the read fails; instead of a finally block,
                // both the success path and the catch recycle the parcels themselves.
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 151));
                    remote.transact(Stub.TRANSACTION_isTrackingLimited, _data, _reply, 0);
                    _reply.readException();
                    // Example: a reply int of 1 gives true and 0 gives false.
                    _result = (0 != _reply.readInt());
                    _reply.recycle();
                    _data.recycle();
                } catch (Throwable e) {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOaidByPackage(String pkg) {
                String _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 194));
                    // The package name follows the token, matching the single readString on the
                    // Stub side.
                    _data.writeString(pkg);
                    remote.transact(Stub.TRANSACTION_getOaidByPackage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVaidByPackage(String pkg) {
                String _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 13));
                    _data.writeString(pkg);
                    remote.transact(Stub.TRANSACTION_getVaidByPackage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: 1 for getOaid, 2 for getAaid, 3 for
         * isTrackingLimited, and 4 and 5 for the per-package calls. Stub and Proxy2 must use the
         * same values.
         */
        private static final int TRANSACTION_getOaid = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final int TRANSACTION_isTrackingLimited = (IBinder.FIRST_CALL_TRANSACTION + 2);
        private static final int TRANSACTION_getAaid = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getOaidByPackage = (IBinder.FIRST_CALL_TRANSACTION
                + 3);
        static final int TRANSACTION_getVaidByPackage = (IBinder.FIRST_CALL_TRANSACTION
                + 4);
    }

}
