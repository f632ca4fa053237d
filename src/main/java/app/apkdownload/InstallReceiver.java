/*
 * Listens for one broadcast action, keeps only intents whose extra matches the token given at
 * construction, and turns their status, progress and error extras into calls on an optional
 * AdRequest listener. onReceive filters on the receiving thread, then reads the extras and
 * dispatches on a worker pool thread, so listener methods run on that worker thread. Each notify
 * method logs and then calls one listener method, passing null wherever a Downloader is expected.
 */
package app.apkdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.lib.sdk.core.internal.util.AdLogger;
import ad.util.ThreadPools;

public class InstallReceiver extends BroadcastReceiver {

    // 与广播中携带的标识比对
    public String token;
    /**
     * Set through setListener and cleared through clearListener; when it is null, every notify
     * method only logs.
     */
    public AdRequest listener;

    public InstallReceiver(String token) {
        this.token = token;
    }

    /**
     * Reached for status -3 and passes the error extra, not the status, to onStatusChanged.
     */
    public final void notifyCode(int code) {
        AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 135));
        if (listener != null) {
            listener.onStatusChanged(code);
        }
    }

    public final void notifyInstallSuccess() {
        AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 131));
        if (listener != null) {
            listener.onInstallSuccess();
        }
    }

    /**
     * Reached for status 5 with error -3; calls onDownloadComplete with a null Downloader, so
     * listeners must not dereference that argument.
     */
    public final void notifyInstallFailed() {
        AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 243));
        if (listener != null) {
            listener.onDownloadComplete(null);
        }
    }

    /**
     * Reached for status -2; the error extra arrives here and goes to onFailed as its code, with a
     * null Downloader.
     */
    public final void notifyDownloadProgress(int progress) {
        AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 79));
        if (listener != null) {
            listener.onFailed(null, progress);
        }
    }

    /**
     * Reached for status 5 with error -2; forwards the progress extra to onProgress, which is
     * Integer.MIN_VALUE when that extra is absent.
     */
    public final void notifyDownloadFailed(int progress) {
        AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 137));
        if (listener != null) {
            listener.onProgress(null, progress);
        }
    }

    /**
     * Reached for status 1 and calls onDownloadSuccess with a null Downloader.
     */
    public final void notifyInstallPause() {
        AdLogger.logDebugText(HexDecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 69));
        if (listener != null) {
            listener.onDownloadSuccess(null);
        }
    }

    public final void notifyInstallCancel() {
        AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 106));
        if (listener != null) {
            listener.onCancelled();
        }
    }

    public final void notifyInstallStart() {
        AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 237));
        if (listener != null) {
            listener.onInstallStart();
        }
    }

    /**
     * Reached for status 2 and calls onMessage with both arguments null.
     */
    public final void notifyInstallStatus() {
        AdLogger.logDebugText(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 92));
        if (listener != null) {
            listener.onMessage(null, null);
        }
    }

    /**
     * A null argument is ignored and the current listener kept, so clearListener is the only way
     * to remove one.
     */
    public void setListener(AdRequest listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Any other action is dropped before an extra is read.
        if (!HexDecryptUtils.decrypt(new byte[]{}, 21).equals(action)) {
            return;
        }
        final String pkgName = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 26));
        // TextUtils.equals treats two nulls as equal, so a receiver built with a null token
        // accepts intents that lack this extra.
        if (!TextUtils.equals(token, pkgName)) {
            return;
        }
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // All three extras default to Integer.MIN_VALUE when missing; a status of
                // MIN_VALUE, or any value without a case below, produces no callback.
                int status = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 73), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 10), Integer.MIN_VALUE);
                int errorCode = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 205), Integer.MIN_VALUE);
                AdLogger.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 211), new Object[]{});
                switch (status) {
                    case 5: {
                        // Status 5 with an error code other than -2 or -3 produces no callback.
                        if (errorCode == -2) {
                            notifyDownloadFailed(progress);
                        } else if (errorCode == -3) {
                            notifyInstallFailed();
                        }
                        break;
                    }
                    case 4: {
                        // 安装成功
                        notifyInstallSuccess();
                        // 不中断，继续通知安装开始
                    }
                    // Status 3 reaches only onInstallStart; status 4 also arrives here after its
                    // success call, so the listener gets onInstallSuccess then onInstallStart.
                    case 3: {
                        // 准备安装
                        notifyInstallStart();
                        break;
                    }

                    case 1: {
                        notifyInstallPause();
                        break;
                    }

                    // Only status -8 reaches onCancelled, which the ForwardingListener logs
                    // without passing on.
                    case -8: {
                        notifyInstallCancel();
                        break;
                    }

                    case -2: {
                        notifyDownloadProgress(errorCode);
                        break;
                    }
                    case 2: {
                        notifyInstallStatus();
                        break;
                    }
                    case -3: {
                        notifyCode(errorCode);
                        break;
                    }
                }
            }
        });
    }

}
