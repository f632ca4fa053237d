/*
 * Binds on demand to a service in another package and queries it with the caller's package name, a
 * lowercase hex digest of its first signing certificate and a string supplied by the caller.
 * bindAndQuery must run off the main thread: it binds, then waits up to three seconds on lock
 * until onServiceConnected stores the service and notifies. queryService computes the package name
 * and signature hash once and caches them, then makes the remote call. The single instance lives
 * in SingletonHolder and is created when that holder class first loads.
 */
package identifier.vendor.binder.remote.service.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.repackage.a.a.a.a_2;

public class SignatureServiceClient {
    public a_2 service;
    public String pkgName;
    public String pkgSign;
    /**
     * Monitor used only to pass the signal from onServiceConnected's notify to bindAndQuery's
     * wait.
     */
    public final Object lock;
    public ServiceConnection serviceConn;

    public static class SingletonHolder {
        public static final SignatureServiceClient INSTANCE = new SignatureServiceClient();
    }

    private SignatureServiceClient() {
        this.service = null;
        this.pkgName = null;
        this.pkgSign = null;
        this.lock = new Object();
        this.serviceConn = new ServiceConnection() {
            @Override // android.content.ServiceConnection
            public void onServiceConnected(ComponentName cn, IBinder ibinder) {
                // The service is stored before notify, so the woken thread finds it non-null.
                SignatureServiceClient.this.service = a_2.a_3.a(ibinder);
                synchronized (SignatureServiceClient.this.lock) {
                    // If this runs before the waiter reaches wait, the waiter sleeps the full
                    // three seconds but still finds service set afterwards.
                    SignatureServiceClient.this.lock.notify();
                }
            }

            @Override // android.content.ServiceConnection
            public void onServiceDisconnected(ComponentName cn) {
                // Clearing the field makes the next bindAndQuery bind again.
                SignatureServiceClient.this.service = null;
            }
        };
    }

    /**
     * Returns true only if a fixed package is present with a version code of at least 1; a missing
     * package throws NameNotFoundException, which is turned into false.
     */
    public boolean isPackageInstalled(Context context) {
        boolean ret = false;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = HexDecryptUtils.decrypt(new byte[]{}, 83);
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // getLongVersionCode exists from API 28; older releases read the int versionCode
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (pi == null || pi.getLongVersionCode() < 1) {
                    ret = false;
                } else {
                    ret = true;
                }
                return ret;
            }
            if (pi == null || pi.versionCode < 1) {
                ret = false;
            } else {
                ret = true;
            }
            return ret;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized on the instance, so only one caller binds or queries at a time; returns "" if
     * binding fails or the service does not connect in time.
     */
    public synchronized String bindAndQuery(Context context, String b64Str) {
        String result = "";
        // ServiceConnection callbacks arrive on the main thread, so waiting there would block the
        // very callback the wait depends on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 12));
        }
        if (this.service == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 137)));
            intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 161));
            boolean isBinded = context.bindService(intent, this.serviceConn, Context.BIND_AUTO_CREATE);
            if (isBinded) {
                synchronized (this.lock) {
                    try {
                        // An interrupt ends the wait early and is only printed.
                        this.lock.wait(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // One check covers a refused bind, a timeout and an interrupted wait.
            if (this.service == null) {
                return "";
            }
            try {
                result = queryService(context, b64Str);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        } else {
            try {
                result = queryService(context, b64Str);
            } catch (RemoteException e3) {
                e3.printStackTrace();
            }
        }
        return result;
    }

    public final String queryService(Context context, String b64Str) throws RemoteException {
        if (TextUtils.isEmpty(this.pkgName)) {
            this.pkgName = context.getPackageName();
        }
        // TextUtils.isEmpty treats null as empty, so if hashing failed and pkgSign stayed null,
        // the hash is attempted again on the next call.
        if (TextUtils.isEmpty(this.pkgSign)) {
            String signHex = null;
            Signature[] signatures;
            try {
                signatures = context.getPackageManager().getPackageInfo(this.pkgName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                signatures = null;
            }
            if (signatures != null && signatures.length > 0) {
                // Only the first certificate is hashed, even when the package has several.
                Signature signature = signatures[0];
                String algorithm = Base64DecryptUtils.decrypt(new byte[]{}, 29);
                byte[] certBytes = signature.toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance(algorithm);
                    if (digest != null) {
                        byte[] hash = digest.digest(certBytes);
                        StringBuilder builder = new StringBuilder();
                        // Two lowercase hex digits per digest byte
                        for (int i = 0; i < hash.length; i++) {
                            // OR-ing with 0x100 forces three hex digits, and substring keeps the
                            // last two: byte -1 gives 0x1ff and then "ff", while byte 0x05 gives
                            // 0x105 and then "05", which keeps the leading zero.
                            builder.append(Integer.toHexString(hash[i] & 0xff | 0x100).substring(1, 3));
                        }
                        signHex = builder.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            this.pkgSign = signHex;
        }
        a_2 remote = this.service;
        String packageName = this.pkgName;
        String packageSign = this.pkgSign;
        // The remote call receives the cached package name, the signature hash (which may be null)
        // and the caller's string.
        String ret = ((a_2.a_3.a_4) remote).a(packageName, packageSign, b64Str);
        // A null or empty reply is normalized to "".
        return TextUtils.isEmpty(ret) ? "" : ret;
    }
}
